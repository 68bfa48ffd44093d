/*
 * Handles the outcome of a push-token request for a NotificationPermissionManager. A non-blank
 * token is stored, the dismissed flag is reset and the authorization status is set to 0. If no
 * token was stored before, a token-received event with prompt data is enqueued and the permission
 * callback is notified. If the token differs from the stored one, a token-refreshed event is
 * enqueued instead. An error is logged, tracked and reported to the permission callback. Token and
 * error are checked independently, so one call can act on both.
 */
package com.velsarix.android

import com.velsarix.android.enums.PNSettingsKey
import com.velsarix.android.enums.PNTrackedEventAction
import com.velsarix.android.models.PNTrackedEvent

internal class TokenResultCallback(private val tokenHandler: NotificationPermissionManager) : (String?, Throwable?) -> Unit {
    override fun invoke(token: String?, error: Throwable?) {
        if (token != null) {
            // A blank token is only warned about; nothing is stored and no event is sent.
            if (token.isBlank()) {
                PushLogger.logger.warn("[k1] Received empty subscription token")
            } else {
                // This read happens before the new token is stored, so the comparisons below see
                // the old value.
                val previousToken = tokenHandler.settings.getToken()
                // A null or blank stored token counts as the first one. For example, if "abc" is
                // stored and "abc" arrives again, neither event is sent and the value is just
                // stored again.
                val isFirstToken = previousToken.isNullOrBlank()

                if (isFirstToken) {
                    PushLogger.logger.debug("[k1] Received token: $token")
                } else if (token != previousToken) {
                    PushLogger.logger.debug("[k1] Received new token: $token. Previous: $previousToken")
                }

                tokenHandler.settings.store.putValue(PNSettingsKey.TOKEN.key, token)
                tokenHandler.settings.setDismissed(false)
                tokenHandler.settings.store.putValue(PNSettingsKey.AUTHORIZATION_STATUS.key, 0)

                if (isFirstToken) {
                    val tokenReceivedEvent = PNTrackedEvent.create(
                        tokenHandler.context,
                        PNTrackedEventAction.TOKEN_RECEIVED
                    )

                    tokenReceivedEvent.applyPromptData(tokenHandler.prompt)

                    tokenReceivedEvent.token = token

                    tokenHandler.sdk.permissionLifecycleCallbacks?.apply {
                        onPushSDKDidRegisterForRemoteNotificationsWithDeviceToken(token)
                    }

                    tokenHandler.eventManager.enqueueEvent(tokenReceivedEvent)
                } else if (token != previousToken) {
                    // The refresh event is built and enqueued here.
                    val tokenRefreshedEvent = PNTrackedEvent.create(
                        tokenHandler.context,
                        PNTrackedEventAction.TOKEN_REFRESHED
                    )
                    tokenRefreshedEvent.token = token
                    tokenHandler.eventManager.enqueueEvent(tokenRefreshedEvent)
                }
            }
        }

        if (error != null) {
            PushLogger.logger.error("[k1::onTokenException] $error")

            tokenHandler.eventManager.trackError(error, null)

            tokenHandler.sdk.permissionLifecycleCallbacks?.apply {
                onPushSDKDidFailToRegisterForRemoteNotificationsWithError(error)
            }
        }
    }
}
