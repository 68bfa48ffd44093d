/*
 * Receives Firebase messaging callbacks and hands them to MessagingHandler. Token refreshes are
 * always forwarded, but incoming messages are forwarded only when an SDK instance exists.
 */
package com.velsarix.android

import android.content.Intent
import com.google.firebase.messaging.FirebaseMessagingService
import com.google.firebase.messaging.RemoteMessage

public class PNMessagingService : FirebaseMessagingService() {
    companion object { internal const val defaultZero = 0 }

    override fun handleIntent(intent: Intent) {
        super.handleIntent(intent)
        PushLogger.logger.verbose("[PNMessagingService] Received intent: $intent")
    }

    /**
     * With no SDK instance, the message falls through to the base Firebase handling.
     */
    override fun onMessageReceived(message: RemoteMessage) {
        if (PushSDK.getInstanceOrNull() != null) {
            MessagingHandler.processRemoteMessage(message)
        } else {
            super.onMessageReceived(message)
        }
    }

    override fun onNewToken(token: String) {
        MessagingHandler.handleRefreshedToken(token)
    }
}
