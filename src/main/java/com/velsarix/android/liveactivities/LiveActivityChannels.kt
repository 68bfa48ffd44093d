/*
 * Shows live-activity pushes as ordinary Android notifications that are updated in place.
 * process() stores each payload's data under a per-id settings key and makes sure a channel
 * exists. On START it records an ActivityState holding the handler name and a random notification
 * id. updateNotification() asks the matching registered handler for a notification builder and
 * posts it under that id. endActivity() cancels the notification, passes the last stored payload
 * to the handler's onDismiss and clears both the state and the stored data. If no handler is
 * registered under the state's handler name, updates and dismissal callbacks are silently skipped.
 */
package com.velsarix.android.liveactivities

import android.Manifest
import android.content.Context
import android.content.pm.PackageManager
import android.os.Build
import androidx.core.app.NotificationManagerCompat
import androidx.core.content.ContextCompat
import com.velsarix.android.EventManager
import com.velsarix.android.PNHelpers
import com.velsarix.android.PNSettingsManager
import com.velsarix.android.PushLogger
import com.velsarix.android.enums.PNSettingsKey
import com.velsarix.android.enums.PNTrackedEventAction
import com.velsarix.android.models.ContentState
import com.velsarix.android.models.PNLiveActivity
import com.velsarix.android.models.PNLiveActivityHandler
import com.velsarix.android.models.PNLiveActivityType
import com.velsarix.android.models.PNLiveActivityUpdateResult
import com.velsarix.android.models.PNNotificationChannel
import java.util.Date
import java.util.concurrent.ConcurrentHashMap
import kotlin.math.max
import kotlinx.serialization.builtins.MapSerializer
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.json.JsonElement

/**
 * A controller for handling Live Activities
 * based on notification channels.
 */
internal class LiveActivityChannels(
    private val context: Context,
    val eventManager: EventManager,
    private val settings: PNSettingsManager
) : LiveActivityController {
    /**
     * Keyed by activity id. Only START adds entries, and endActivity or removeActivityState
     * removes them, so updates for ids without an entry are ignored.
     */
    override val notificationStates: ConcurrentHashMap<String, ActivityState> =
        ConcurrentHashMap()
    /**
     * Keyed by handler name. ActivityState.handlerId must match one of these keys for updates and
     * dismissals to reach a handler.
     */
    val handlers: ConcurrentHashMap<String, PNLiveActivityHandler> =
        ConcurrentHashMap()

    override fun process(liveActivity: PNLiveActivity) {
        // UNKNOWN events return before anything is stored, tracked or posted.
        if (liveActivity.event == PNLiveActivityType.UNKNOWN) {
            PushLogger.logger.warn("[d] Received unknown event type")
            return
        }

        // Stored for every other event, END included, so endActivity can rebuild the latest
        // payload. Each new event overwrites the previous entry for that id.
        this.settings.store.putValue(
            PNSettingsKey.LAST_LIVE_ACTIVITY_FOR_ID.key + liveActivity.id,
            this.settings.json.encodeToString(
                MapSerializer(String.serializer(), JsonElement.serializer()),
                liveActivity.data
            ),
        )

        // If the payload's channel is missing, the default channel is created rather than one with
        // the payload's id.
        ensureChannel(liveActivity.channelId)
        when (liveActivity.event) {
            PNLiveActivityType.START    -> {
                val handler = liveActivity.handler
                if (handler == null) {
                    // No state is stored here, so the updateNotification call below returns early
                    // for this activity.
                    eventManager.trackError(
                        RuntimeException("Handler not present in liveActivity: " + liveActivity.id),
                        mapOf("context" to mapOf("activity_id" to liveActivity.id, "la_event_id" to liveActivity.eventId))
                    )
                } else {
                    // A repeated START for the same id replaces the state with a fresh random
                    // notification id.
                    val notificationId: Int = PNHelpers.random.nextInt()
                    notificationStates[liveActivity.id] = ActivityState(handler, notificationId)
                    trackRegistration(liveActivity.id, liveActivity.channelId)
                }
            }

            // END is only tracked here. The notification stays up, and updateNotification gives it
            // a timeout.
            PNLiveActivityType.END      -> eventManager.trackEvent(
                PNTrackedEventAction.LIVE_ACTIVITY_END,
                mapOf("activity_id" to liveActivity.id),
            )

            else                        -> {}
        }

        // Runs for every event that is not UNKNOWN, after any state change made above.
        updateNotification(
            liveActivity.id,
            liveActivity.contentState,
            liveActivity.event,
            liveActivity.dismissalDate,
        )
    }

    override fun setActivityHandler(handler: PNLiveActivityHandler) {
        // Registering another handler with the same name replaces the earlier one.
        handlers[handler.name] = handler
    }

    override fun registerForPushToStart(name: String) {
        eventManager.trackEvent(PNTrackedEventAction.LIVE_ACTIVITY_REGISTER_PUSH_TO_START, mapOf("activity_id" to name))
    }

    override fun removeActivityState(activityId: String) {
        // Drops only the state. The posted notification and the stored payload stay.
        notificationStates.remove(activityId)
    }

    /**
     * Creates the default notification channel if no channel with the given id exists.
     */
    fun ensureChannel(channelId: String) {
        val notificationManager =
            NotificationManagerCompat.from(context)
        // Returns as soon as any existing channel id matches.
        val channels = notificationManager.notificationChannels
        for (channel in channels) {
            if (channel.id == channelId) {
                return
            }
        }

        // Reached only when no channel matched.
        notificationManager.createNotificationChannel(DEFAULT_CHANNEL.toNotificationChannel(context))
    }

    fun trackRegistration(activityId: String, channelId: String) {
        val properties = mutableMapOf<String, String>(Pair("activity_id", activityId))

        properties["la_channel_id"] = channelId

        eventManager.trackEvent(
            PNTrackedEventAction.LIVE_ACTIVITY_REGISTER,
            properties
        )
    }

    /**
     * Handles a dismissed notification of the given activity.
     *
     * @param activityId the activity id
     */
    fun endActivity(activityId: String) {
        // POST_NOTIFICATIONS is checked only from API 33. If it is denied, the method returns
        // before cancelling or tracking anything.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU &&
            ContextCompat.checkSelfPermission(
                context,
                Manifest.permission.POST_NOTIFICATIONS
            ) != PackageManager.PERMISSION_GRANTED
        ) {
            return
        }

        // Ids without state skip cancellation and cleanup but still reach the LIVE_ACTIVITY_END
        // event below.
        val activityState = notificationStates[activityId]
        if (activityState != null) {
            NotificationManagerCompat.from(context)
                .cancel(activityState.notificationId)

            val serializedActivity = settings.store.getString(
                PNSettingsKey.LAST_LIVE_ACTIVITY_FOR_ID.key + activityId
            )
            // Null when no payload was stored for this id. decodeFromString throws on malformed
            // JSON.
            val activity = serializedActivity?.let {
                val data = settings.json.decodeFromString(
                    string = serializedActivity,
                    deserializer = MapSerializer(
                        String.serializer(),
                        JsonElement.serializer()
                    )
                )
                PNLiveActivity.fromData(data)
            }

            // The stored payload is removed only when an activity was rebuilt. onDismiss receives
            // the content state of the latest stored event.
            if (activity != null) {
                val handler = handlers[activityState.handlerId]
                handler?.onDismiss(context, activity.contentState)
                this.settings.store.removeValue(
                    PNSettingsKey.LAST_LIVE_ACTIVITY_FOR_ID.key + activityId
                )
            }

            // Removed whether or not a handler or stored payload was found.
            notificationStates.remove(activityId)
        }

        eventManager.trackEvent(
            PNTrackedEventAction.LIVE_ACTIVITY_END,
            mapOf("activity_id" to activityId),
        )
    }

    /**
     * Invoked callback when a new message is being published
     *
     * @param activityId The activity id passed by the payload
     * @param contentState The content state passed by the payload
     * @param event The event passed by the payload
     * @param dismissalDate The dismissal date passed by the payload
     */
    fun updateNotification(
        activityId: String,
        contentState: ContentState,
        event: PNLiveActivityType,
        dismissalDate: Date?,
    ) {
        // Returns before the handler is consulted when notifications are not permitted.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU &&
            ContextCompat.checkSelfPermission(
                context,
                Manifest.permission.POST_NOTIFICATIONS
            ) != PackageManager.PERMISSION_GRANTED
        ) {
            // Permission for notifications was not given, can't do much beyond this point
            return
        }

        // Needs both a state created on START and a handler registered under its name. If either
        // is missing, nothing happens.
        val activityState = notificationStates[activityId] ?: return
        val handler = handlers[activityState.handlerId] ?: return
        // The handler is already registered, let's just update the message
        when (val result = handler.onUpdate(context, contentState)) {
            is PNLiveActivityUpdateResult.End -> {
                val notificationBuilder = result.value
                // Checked again after onUpdate. If permission is denied now, neither the
                // notification nor the end event is sent.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU &&
                    ContextCompat.checkSelfPermission(
                        context,
                        Manifest.permission.POST_NOTIFICATIONS
                    ) != PackageManager.PERMISSION_GRANTED
                ) {
                    // Permission for notifications was not given, can't do much beyond this point
                    return
                }

                if (notificationBuilder != null) {
                    // The state is read again rather than reusing activityState, so nothing is
                    // posted if it was removed while onUpdate ran.
                    val updatedActivityState = notificationStates[activityId]
                    if (updatedActivityState != null) {
                        NotificationManagerCompat.from(context)
                            .notify(updatedActivityState.notificationId, notificationBuilder.build())
                    }
                }

                eventManager.trackEvent(
                    PNTrackedEventAction.LIVE_ACTIVITY_END,
                    mapOf("activity_id" to activityId),
                )
            }

            is PNLiveActivityUpdateResult.Ok -> {
                // Ok with a null builder posts nothing.
                var notificationBuilder = result.value
                if (notificationBuilder != null) {
                    when (event) {
                        PNLiveActivityType.END -> {
                            // Without a dismissal date, the notification expires 12 minutes from
                            // now (12*60*1000 = 720000 ms).
                            val dismissalDate =
                                dismissalDate ?: Date(System.currentTimeMillis() + 12 * 60 * 1000)
                            // setTimeoutAfter takes a duration, so the absolute date becomes the
                            // remaining milliseconds, clamped at 0 once the date has passed. For
                            // example, a date 30 s ahead gives 30000.
                            notificationBuilder = notificationBuilder.setTimeoutAfter(
                                max(
                                    0L,
                                    dismissalDate.time - System.currentTimeMillis()
                                )
                            )
                        }

                        else                   -> {}
                    }

                    // Read again here for the same reason as in the End branch.
                    val updatedActivityState = notificationStates[activityId]
                    if (updatedActivityState != null) {
                        NotificationManagerCompat.from(context)
                            .notify(updatedActivityState.notificationId, notificationBuilder.build())
                    }
                }
            }
        }
    }


    companion object {
        /**
         * Fallback channel created at construction and whenever a payload names a channel that
         * does not exist.
         */
        val DEFAULT_CHANNEL = PNNotificationChannel(
            id = "pn_la_default_channel",
            label = "LiveActivity",
        )
    }

    /**
     * Ensures the default channel exists before any payload is processed.
     */
    init {
        ensureChannel(DEFAULT_CHANNEL.id)
    }
}
