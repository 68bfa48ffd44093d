package com.velsarix.android

import android.app.NotificationManager
import android.content.Context
import android.content.Intent
import android.os.Build
import com.velsarix.android.enums.PNNotificationActionType
import com.velsarix.android.enums.PNTrackedEventAction
import com.velsarix.android.extensions.toJsonElement
import com.velsarix.android.models.PNNotificationInteraction
import com.velsarix.android.models.PNTrackedEvent
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.jsonPrimitive
import java.util.HashMap

class PNNotificationOpenedProcessor {
    companion object {
        const val TAG = "PNNotificationOpenedProcessor"

        /**
         * Gives the client's notification lifecycle callbacks a chance to handle the destination
         * of a non-dismiss interaction.
         *
         * @param interaction The captured [PNNotificationInteraction] model.
         * @return `true` if the client handled the destination, `false` otherwise.
         */
        fun handledByClient(interaction: PNNotificationInteraction): Boolean {
            val sdk = PushSDK.getInstanceOrNull()
            val cbs = sdk?.notificationLifecycleCallbacks

            try {
                // Both the reserved dismiss identifier and a DISMISS-typed action are excluded.
                if (interaction.actionIdentifier != "pn_action_dismiss" &&
                    interaction.action?.type != PNNotificationActionType.DISMISS) {
                    // Dismiss interactions have no destination to hand to the client
                    val urlString = interaction.intent.data
                    if (urlString != null) {
                        cbs?.onPushSDKDidReceiveNotificationDestination(
                            destination = urlString.toString(),
                            interaction = interaction,
                        )?.let { return it }
                    }
                }
            } catch (e: Throwable) {
                PushLogger.logger.error("[$TAG] Exception encountered in client callback: $e")
            }

            return false
        }

        /**
         * Extracts the relevant information from a user interaction with a notification and
         * does the right thing. For the default interaction and for custom OPEN_URL actions the
         * notification's URL is opened (unless the client handled it) and a click event is sent.
         * Custom actions also cancel the notification.
         */
        internal fun processIntent(receiverContext: Context, notificationOpenIntent: Intent) {
            // Make sure it's not corrupted
            val interaction = PNNotificationInteraction.Factory.fromReceivedIntent(receiverContext, notificationOpenIntent)
                ?: return

            // If the callback implementation returns `true`, the SDK does not open the
            // destination itself.
            val intercepted = handledByClient(interaction)
            // Even when the client handles the interaction, click tracking and notification
            // cancelling below still run.
            if (intercepted) {
                PushLogger.logger.verbose("[$TAG] Notification intent handled by the client.")
            }

            // The default interaction is tracked as a click without an action_id and is never
            // cancelled here.
            if (interaction.actionIdentifier == "pn_action_default") {
                PushLogger.logger.verbose("[$TAG] Processing default OPEN_URL interaction")

                if (!intercepted) { processInteractionDestination(interaction) }
                sendTrackedEvent(receiverContext, PNTrackedEventAction.NOTIFICATION_CLICK, interaction.notification.data)
                return
            } else if (interaction.actionIdentifier == "pn_action_dismiss") {
                PushLogger.logger.verbose("[$TAG] Processing default DISMISS interaction")
                // Default dismissals send no event.
                return
            }

            val extras = interaction.intent.extras
            // Custom actions need extras to read the click behavior; without them nothing is
            // cancelled or tracked.
            if (extras == null) {
                PushLogger.logger.warn("[$TAG] Encountered intent without extras. " + interaction.intent)
                return
            }

            PushLogger.logger.verbose("[$TAG] Processing custom ${interaction.type.name} interaction")

            // The typed getSerializable overload exists only from API 33; older versions cast and
            // get null on a mismatch.
            val actionId = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) extras.getSerializable("pn_click_behavior", PNNotificationActionType::class.java)
                           else extras.getSerializable("pn_click_behavior") as? PNNotificationActionType

            if (actionId == null) {
                PushLogger.logger.warn("[$TAG] (${interaction.notification.id}) Missing action ID in custom action intent")
                return
            }

            val mNotificationManager = interaction.context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
            // Cancelling uses the collapse key as the notification id, so it must match the id the
            // notification was posted with.
            mNotificationManager.cancel(interaction.notification.collapseKey)

            var trackedEvent: PNTrackedEventAction? = null

            // Only OPEN_URL produces a tracked event; DISMISS and other types are only logged or
            // ignored.
            when (actionId) {
                PNNotificationActionType.OPEN_URL -> {
                    trackedEvent = PNTrackedEventAction.NOTIFICATION_CLICK
                    if (!intercepted) { processInteractionDestination(interaction) }
                }
                PNNotificationActionType.DISMISS -> {
                    PushLogger.logger.debug("[${TAG}] Received custom dismiss event for notification ${interaction.notification.id}")
                }
                else -> {}
            }

            if (trackedEvent != null) {
                sendTrackedEvent(receiverContext, trackedEvent, interaction.notification.data, interaction.actionIdentifier)
            }
        }

        /**
         * Dispatches an `Intent` to the handler for the supplied notification interaction model.
         */
        @JvmStatic
        fun processInteractionDestination(pnInteraction: PNNotificationInteraction) {
            PushLogger.logger.verbose("[$TAG] Activating intent for: ${pnInteraction.intent}")
            val context = pnInteraction.context
            val intent = Intent(Intent.ACTION_VIEW, pnInteraction.intent.data);
            // NEW_TASK is required because the context may not be an Activity; CLEAR_TOP and
            // SINGLE_TOP reuse an existing instance of the target.
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP or Intent.FLAG_ACTIVITY_NEW_TASK)

            try {
                // Check that the URL is launchable
                if (intent.resolveActivity(context.packageManager) != null) {
                    context.startActivity(intent)
                    return
                }
            } catch (e: Exception) {
                PushLogger.logger.error(e.stackTraceToString())
            }

            // Reached both when nothing resolves and when launching throws.
            PushLogger.logger.warn("ActivityNotFound - Notification action ${pnInteraction.notification.id} not found")
        }

        /**
         * Builds and enqueues a tracked event from the notification's data and, if given, the
         * identifier of the clicked action.
         */
        fun sendTrackedEvent(context: Context, action: PNTrackedEventAction, notification: HashMap<String, JsonElement>, clickedAction: String? = null) {
            // Without an SDK instance the event is silently dropped.
            val sdk = PushSDK.getInstanceOrNull() ?: return

            PushLogger.logger.verbose("[${TAG}] Sending ${action.name} event for notification ${notification["notification_id"]}")

            val event = PNTrackedEvent.create(context = context, action = action)
            notification.forEach { entry ->
                val (key, value) = entry
                try {
                    // Non-primitive values make jsonPrimitive throw, so those keys are skipped by
                    // the catch; only non-string primitives are re-encoded.
                    val slot: JsonElement = if (value.jsonPrimitive.isString) {
                        value
                    } else { value.toJsonElement() }
                    event.data.put(key, slot)
                } catch (_: Throwable) {
                    // Failed to serialize value; move on to the next key.
                }
            }

            if (clickedAction != null) {
                // Set after the copy, so it overwrites any "action_id" key from the notification
                // data.
                event.data.put("action_id", JsonPrimitive(clickedAction))
            }

            sdk.eventManager.enqueueEvent(event)
        }
    }
}
