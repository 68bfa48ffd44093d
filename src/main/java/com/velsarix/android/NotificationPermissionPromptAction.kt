/*
 * Shows the native notification permission prompt through a static PushSDK call and reports its
 * outcome to the given callback.
 */
package com.velsarix.android

import com.velsarix.android.enums.PNPermissionResponse

internal class NotificationPermissionPromptAction(private val onPromptResult: (Boolean?, PNPermissionResponse?, Throwable?) -> Unit) : (PushSDK) -> Unit {
    override fun invoke(sdk: PushSDK) = PushSDK.showNativeNotificationPermissionPrompt(onPromptResult)
}
