/*
 * Handles incoming Firebase messages and token refreshes whenever an SDK instance exists.
 * processRemoteMessage checks each message for a live-activity payload and for a notification
 * payload independently. It sends live activities to the SDK's controller. It turns notifications
 * into an impression event, a receive callback and a posted system notification on a channel
 * picked from the stored app config. handleRefreshedToken requires a subscription, re-tracks the
 * live-activity registrations and then enqueues a token-refreshed event.
 */
package com.velsarix.android

import android.app.NotificationManager
import android.content.Context
import com.google.firebase.messaging.RemoteMessage
import com.velsarix.android.enums.PNTrackedEventAction
import com.velsarix.android.liveactivities.LiveActivityChannels
import com.velsarix.android.models.PNLiveActivity
import com.velsarix.android.models.PNNotification
import com.velsarix.android.models.PNNotificationChannel
import com.velsarix.android.models.PNTrackedEvent

internal object MessagingHandler {
    fun processRemoteMessage(remoteMessage: RemoteMessage) {
        val sdk = PushSDK.getInstanceOrNull()

        // Messages that arrive before the SDK is created are dropped without logging.
        if (sdk == null) {
            return
        }

        // The two payload checks are not exclusive, so a message matching both runs through both
        // branches.
        if (PNLiveActivity.isPNLiveActivityPayload(remoteMessage)) {
            val liveActivity = PNLiveActivity.fromRemoteMessage(remoteMessage)

            if (liveActivity != null) {
                // Controller failures are caught and logged so that the notification branch below
                // still runs.
                try {
                    PushLogger.logger.verbose("[PNMessagingService] Received PNLiveActivity: ${liveActivity.id}")
                    sdk.liveActivityController.process(liveActivity)
                } catch (e: Exception) {
                    PushLogger.logger.error("[PNMessagingService] Unable to process PNLiveActivity: ${e.message}")
                }
            } else {
                // A message that looks like a live activity but fails to parse is tracked as an
                // error together with its raw data.
                PushLogger.logger.error("Invalid PNLiveActivity received")

                sdk.eventManager.trackError(
                    RuntimeException("PNLiveActivity with wrong payload"),
                    remoteMessage.data
                )
            }
        }

        if (PNNotification.Factory.isPNNotificationPayload(remoteMessage.data)) {
            // we may still receive a non-PNNotification RemoteMessage
            val notification = PNNotification.Factory.fromRemoteMessage(
                sdk.applicationContext,
                remoteMessage,
                sdk
            )

            if (notification != null) {
                PushLogger.logger.verbose("[PNMessagingService] Received PNNotification: ${notification.data}")
                PushLogger.logger.verbose("[PNMessagingService] Sending impression event for notification ${notification.id}")

                // The impression is tracked before the notification is built, so it is counted
                // even if posting fails below.
                sdk.eventManager.trackEvent(
                    PNTrackedEventAction.NOTIFICATION_IMPRESSION,
                    notification.data
                )

                val lifecycleCallback = sdk.notificationLifecycleCallbacks

                lifecycleCallback?.onPushSDKDidReceiveRemoteNotification(notification)

                val logger = PushLogger.logger
                val androidContext = sdk.applicationContext

                logger.verbose("[PNMessagingService] Notification Title: ${notification.title}")
                logger.verbose("[PNMessagingService] Notification Body: ${notification.body}")

                val notificationManager = androidContext.getSystemService(
                    Context.NOTIFICATION_SERVICE
                ) as NotificationManager

                val channelConfig = sdk.settings.getAppConfig()
                // For example, a channelId of "pn_default_channel" picks the first configured
                // channel with isDefault set, while "promo" picks the channel whose identifier is
                // "promo". If nothing matches or there is no config, it falls back to the config's
                // defaultNotificationChannel and then to PNNotificationChannel.DEFAULT_CHANNEL.
                val channel = channelConfig?.channels?.firstOrNull {
                    val matchesSpecifiedChannel = if (notification.channelId == "pn_default_channel") {
                        it.isDefault // if specified, use the default channel
                    } else {
                        it.identifier == notification.channelId // otherwise use the specified channel
                    }

                    matchesSpecifiedChannel
                } ?: channelConfig?.defaultNotificationChannel ?: PNNotificationChannel.DEFAULT_CHANNEL

                // Needed on Oreo (v8.0+).
                val notificationChannel = channel.toNotificationChannel(androidContext)
                notificationManager.createNotificationChannel(notificationChannel)
                // Displays the notification in the Notification Center.
                try {
                    val notificationInstance = notification.toNotificationCompat(
                        androidContext,
                        sdk.settings.getAppConfig()
                    )
                    // The collapse key serves as the notification id, and posting with an id
                    // already shown replaces that notification.
                    notificationManager.notify(notification.collapseKey, notificationInstance)
                } catch (e: Exception) {
                    // Build or post failures are logged and tracked with no payload data, and
                    // processing ends quietly.
                    logger.error(e.stackTraceToString())
                    sdk.eventManager.trackError(e, null)
                }
            } else {
                PushLogger.logger.debug("[PNMessagingService] Received non PNNotification RemoteMessage: $remoteMessage")
            }
        }

        // Both checks are recomputed here only to log messages that carry neither payload.
        val hasAnyVelsarixPayload =
            PNNotification.Factory.isPNNotificationPayload(remoteMessage.data) || PNLiveActivity.isPNLiveActivityPayload(remoteMessage)

        if (!hasAnyVelsarixPayload) {
            PushLogger.logger.debug("[PNMessagingService] Received non unknown PNNotification/PNLiveActivity RemoteMessage: $remoteMessage")
        }
    }

    fun handleRefreshedToken(token: String) {
        val sdk = PushSDK.getInstanceOrNull()

        if (sdk == null) {
            PushLogger.logger.warn(
                "[PNMessagingService] Received token update from FirebaseMessagingService before SDK was initialized"
            )

            return
        }

        // Without a stored subscription, the new token is logged and ignored.
        if (!sdk.settings.isSubscribed()) {
            PushLogger.logger.warn(
                "[PNMessagingService] Received token update with no registered subscription: $token"
            )

            return
        }

        PushLogger.logger.info("[PNMessagingService] Received refreshed token: $token")

        (sdk.liveActivityController as LiveActivityChannels).apply {
            // Each handler key is tracked again as a push-to-start registration for the new token.
            for ((key) in handlers) {
                eventManager.trackEvent(
                    PNTrackedEventAction.LIVE_ACTIVITY_REGISTER_PUSH_TO_START,
                    mutableMapOf(
                        "activity_id" to key
                    )
                )
            }

            for ((key, channel) in notificationStates) {
                val handler = handlers[channel.handlerId]

                // Notification states whose handlerId has no matching handler are skipped.
                if (handler != null) {
                    trackRegistration(key, handler.channelId)
                }
            }
        }

        val tokenRefreshEvent = PNTrackedEvent.create(
            sdk.applicationContext,
            PNTrackedEventAction.TOKEN_REFRESHED
        )

        tokenRefreshEvent.token = token

        sdk.eventManager.enqueueEvent(tokenRefreshEvent)
    }
}
