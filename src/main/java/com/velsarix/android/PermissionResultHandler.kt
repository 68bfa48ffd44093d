/*
 * An explicit false exits the SDK as permissions denied, while true or null loads app config with
 * a session tracking handler; either way the callback then gets the result and a null third
 * argument.
 */
package com.velsarix.android

import com.velsarix.android.enums.PNExitReason
import com.velsarix.android.enums.PNPermissionResponse

class PermissionResultHandler(private val sdk: PushSDK, private val function: (Boolean?, PNPermissionResponse, Any?) -> Unit): (Boolean?, PNPermissionResponse) -> Unit {

    override fun invoke(recent: Boolean?, status: PNPermissionResponse) {
        if (recent == false) {
            sdk.handleExitWithReason(PNExitReason.PERMISSIONS_DENIED)
        }
        else
            sdk.applicationConfigProvider.load(SessionTrackingConfigHandler(sdk), IgnoreThrowableAction)

        function(recent, status, null)
    }
}
