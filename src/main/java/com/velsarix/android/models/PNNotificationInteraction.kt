/*
 * Rebuilds a user's tap on a notification from the intent the SDK's receiver got.
 * fromReceivedIntent reads the RemoteMessage and action id extras, rebuilds the PNNotification
 * through the live SDK instance, and wraps both. The action and the click type are derived again
 * on each access by matching actionIdentifier against the notification's actions.
 */
package com.velsarix.android.models

import android.content.Context
import android.content.Intent
import android.os.Build
import com.google.firebase.messaging.RemoteMessage
import com.velsarix.android.PushLogger
import com.velsarix.android.PushSDK
import com.velsarix.android.enums.PNNotificationClickType

/**
 * A tap on a notification or on one of its actions, rebuilt from the intent the SDK's receiver got.
 */
class PNNotificationInteraction private constructor(
    val context: Context,
    val intent: Intent,
    val notification: PNNotification,
    val actionIdentifier: String,
) {
    /**
     * The tapped action button; null for the body ("pn_action_default") and for a dismissal.
     */
    val action: PNNotificationAction?
        get() = notification.actions.firstOrNull { it.identifier == actionIdentifier }

    /**
     * Any identifier that matches no action, including the default one, yields DEFAULT.
     */
    val type: PNNotificationClickType
        get() = if (action != null) PNNotificationClickType.CUSTOM_ACTION else PNNotificationClickType.DEFAULT

    internal val receivedState: String
        get() = notification.receivedState

    companion object Factory {
        /**
         * Returns null when the intent lacks the message or action the SDK put in it, or no SDK
         * instance exists.
         */
        fun fromReceivedIntent(context: Context, intent: Intent): PNNotificationInteraction? {
            val sdk = PushSDK.getInstanceOrNull() ?: return null
            // Android 13 and later use the typed getParcelableExtra. Older versions use the
            // untyped call with a safe cast, so an extra of the wrong type yields null.
            val message = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) intent.getParcelableExtra("pn_message", RemoteMessage::class.java)
                          else intent.getParcelableExtra("pn_message") as? RemoteMessage
            val actionIdentifier = intent.getStringExtra("pn_action")
            if (message == null || actionIdentifier == null) {
                PushLogger.logger.warn("[PNNotificationInteraction] Intent without notification data: $intent")
                return null
            }
            // A message the factory cannot turn into a notification also yields null.
            val notification = PNNotification.Factory.fromRemoteMessage(context, message, sdk) ?: return null
            return PNNotificationInteraction(context, intent, notification, actionIdentifier)
        }
    }
}
