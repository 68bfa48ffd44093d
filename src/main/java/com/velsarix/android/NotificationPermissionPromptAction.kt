package com.velsarix.android

/**
 * The SDK argument is ignored; the prompt goes through the static entry point and reports its
 * result to the callback.
 */
internal class NotificationPermissionPromptAction(private val onPromptResult: (accepted: Boolean, settings: PushSDK.NotificationSettings, canSubscribe: Boolean) -> Unit) : (PushSDK) -> Unit {
    override fun invoke(sdk: PushSDK) = PushSDK.showNativeNotificationPermissionPrompt(onPromptResult)
}
