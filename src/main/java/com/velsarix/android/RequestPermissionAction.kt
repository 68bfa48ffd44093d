/*
 * With no prompt controller, only a critical log follows. When the SDK is disabled after an app
 * config load failure, it exits. A stored status of 0 reports granted and -1 reports denied
 * without a prompt. Otherwise the controller prompts and PermissionResultHandler reports the
 * result.
 */
package com.velsarix.android

import com.velsarix.android.enums.PNExitReason
import com.velsarix.android.enums.PNPermissionResponse

/**
 * Attempts to request notification permission from the device via the current prompt controller.
 *
 * @param function The callback to invoke with the permission result.
 */
class RequestPermissionAction(val function: (Boolean?, PNPermissionResponse, Any?) -> Unit): (PushSDK) -> Unit {
    override fun invoke(sdk: PushSDK) {
        val controller = sdk.promptsController
        controller?.let {
            // Other disabled reasons do not stop the flow and still reach the status checks.
            if (!sdk.isEnabled
                && sdk.disabledReason == PNExitReason.APP_CONFIG_LOAD_FAILURE) {
                sdk.handleExit()
                return
            }

            sdk.settings.getAuthorizationStatus()?.let { status ->
                if (status == 0) {
                    function.invoke(true, PNPermissionResponse.GRANTED, null)
                    return
                }

                // Reached only when the first read is non-null and not 0; a null status skips both
                // checks and goes straight to the prompt.
                sdk.settings.getAuthorizationStatus()?.let { status2 ->
                    if (status2 == -1) {
                        function.invoke(false, PNPermissionResponse.DENIED, null)
                        return
                    }
                }
            }
            it.requestPermission(
                PermissionResultHandler(sdk,function)
            )
        }?: PushLogger.logger.critical("PNPromptController not available")
    }
}
