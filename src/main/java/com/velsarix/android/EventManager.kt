/*
 * Keeps a persisted queue of tracked events and sends them by HTTP POST. Immediate actions are
 * sent alone at once, and other events go out in batches of up to ten driven by a repeating timer.
 * trackError and trackEvent turn their data into JSON elements and pass the event to enqueueEvent,
 * which caps the queue, drops duplicates and then sends or appends. flushQueue purges events past
 * the attempt limit, moves one batch out of the queue, stops the timer and passes the batch to
 * sendEvents. Construction and drainPending merge cached events from settings into the queue and
 * start the timer.
 */
package com.velsarix.android

import android.content.Context
import com.torneren.android.app.R
import com.velsarix.android.enums.PNTrackedEventAction
import com.velsarix.android.extensions.JsonConverter.json
import com.velsarix.android.extensions.JsonConverter.listToJsonArray
import com.velsarix.android.extensions.JsonConverter.mapToJsonObject
import com.velsarix.android.http.HttpClient
import com.velsarix.android.http.HttpMethod
import com.velsarix.android.http.Request
import com.velsarix.android.http.RequestBuilder
import com.velsarix.android.http.toContent
import com.velsarix.android.models.PNTrackedEvent
import com.velsarix.android.networking.NetworkingSetup
import com.velsarix.android.networking.PendingCommand
import com.velsarix.android.wrappers.LocalStorageWrapper
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonNull
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.encodeToJsonElement

internal class EventManager(
    val settings: PNSettingsManager,
    private val httpClient: HttpClient,
    private val context: Context
) : LocalStorageWrapper(), PendingCommand {
    /**
     * Set true once a batch is handed to sendEvents; while it is true, flushQueue returns without
     * purging or sending, so a second batch cannot start from here.
     */
    var isFlushing = false
    /**
     * Upper bound on queued events; enqueueEvent trims the queue to one less than this before
     * appending.
     */
    private val maxQueueSize = 100
    /**
     * Send attempt count at which purgeExpiredEvents drops an event, e.g. an event with 10
     * attempts is purged and one with 9 is kept.
     */
    private val expiresAfter = 10
    private val maxBatchSize = 10
    /**
     * Guards request building and sending in sendEvents; rehydrateQueue locks on the instance
     * instead, so the two do not exclude each other.
     */
    private val queueLock = Any()
    private val isReady = true
    /**
     * Repeatedly triggers FlushQueueHandler; flushQueue stops it while a batch is in flight and
     * restarts it when nothing queued is sendable.
     */
    val flushTimer =
        RepeatingTimer(FlushQueueHandler(this), 15L)
    /**
     * Backed by the persistedAsType delegate; the code replaces the list on every change instead
     * of mutating it, so each change goes through the delegate's setter.
     */
    internal var trackedEventQueue: ArrayList<PNTrackedEvent> by persistedAsType(ArrayList(maxQueueSize))

    /**
     * Runs after the property initializers above, so the timer and the persisted queue exist when
     * rehydration uses them.
     */
    init {
        rehydrateQueue()
    }

    /**
     * purges expired events from the trackedEventQueue (their send attempts have been exhausted)
     */
    fun purgeExpiredEvents() {
        if (trackedEventQueue.isEmpty())
            return

        // Kept events are collected into a new list and assigned once at the end, replacing the
        // queue in a single write.
        val rescuedEventQueue = arrayListOf<PNTrackedEvent>()

        trackedEventQueue.forEach {
            var purge = false
            if (it.sendAttemptCount >= expiresAfter) {
                // purge is set only after the debug log succeeds, so an expired event whose
                // encoding throws is logged and kept.
                try {
                    PushLogger.logger.debug("[$TAG] Purging event: ${json.encodeToJsonElement(it)}")

                    purge = true
                } catch (e: Throwable) {
                    PushLogger.logger.warn("[$TAG] Unable to purge event: $it")
                    PushLogger.logger.error(e.toString())
                }
            }

            if (!purge) {
                rescuedEventQueue.add(it)
            }
        }

        trackedEventQueue = rescuedEventQueue
    }

    /**
     * Sends one batch when the SDK exists, the manager is ready, no deletion is pending,
     * networking is configured and no flush is running; otherwise it returns without touching the
     * queue.
     */
    fun flushQueue() {
        // Exit early when the SDK has not been initialized
        if (PushSDK.getInstanceOrNull() == null)
            return

        // Exit early when not ready
        if (!isReady)
            return

        // Exit early if the user is requesting deletion
        if (settings.isUserDeletionRequested())
            return

        // Exit early when networking is not configured
        if (!NetworkingSetup.configured)
            return

        if (!isFlushing) {
            // Purge events that exceeded the send attempt limit
            purgeExpiredEvents()

            if (trackedEventQueue.isNotEmpty()) {
                // Serve from the tracked event queue up to the maxBatchSize
                val events =
                    ArrayList<PNTrackedEvent>(minOf(trackedEventQueue.size, maxBatchSize))

                // Determine if the given user is subscribed with a token
                val isSubscribed = (settings.isSubscribed() && settings.getToken() != null)

                val eventsSlice = ArrayList<PNTrackedEvent>()
                // Splits the queue in order: an event joins the batch while the batch holds fewer
                // than min(queue size, 10) and the event is sendable, and everything else stays
                // queued. Example: with 12 queued, no subscription and only the 2nd requiring one,
                // events 1 and 3 to 11 are sent while the 2nd and 12th remain.
                trackedEventQueue
                    .forEachIndexed { _, event ->
                        if (events.size < minOf(
                                trackedEventQueue.size,
                                maxBatchSize
                            ) && (isSubscribed || !event.action.requiresSubscription)
                        ) {
                            events.add(event)
                        } else {
                            eventsSlice.add(event)
                        }
                    }

                // The batch leaves the persisted queue before the request is made; the remaining
                // events keep their original order.
                trackedEventQueue = eventsSlice

                // Nothing sendable yet; keep the timer running and retry on a later tick
                if (events.isEmpty()) {
                    isFlushing = false
                    flushTimer.start()
                    return
                }

                isFlushing = true

                // Stop the timer during the flush so we don't accidentally intercept another flush
                flushTimer.stop()

                PushLogger.logger.verbose("[$TAG] Flushing queue")

                val handler = EventQueueFlushHandler(this, events)

                // The endpoint is the host from the velsarix_events_host string resource with
                // /event-stream appended.
                sendEvents(events, context.getString(R.string.velsarix_events_host) + "/event-stream", handler)
            }
        }
    }

    /**
     * Merges events cached in settings into the queue, skipping any whose eventId is already
     * queued.
     */
    private fun rehydrateCache() {
        try {
            val cachedEvents = settings.getTrackedEvents()

            if (cachedEvents.isEmpty()) {
                PushLogger.logger.verbose("[$TAG] Cache is empty")
                return
            }

            // Prevent duplicates from being rehydrated
            val rehydratableEvents = cachedEvents.filter { cachedEvent ->
                !trackedEventQueue.any { trackedEvent ->
                    trackedEvent.eventId == cachedEvent.eventId
                }
            }

            val updatedEventQueue = (trackedEventQueue + rehydratableEvents) as ArrayList<PNTrackedEvent>

            trackedEventQueue = updatedEventQueue

            PushLogger.logger.debug("[$TAG] Rehydrated ${rehydratableEvents.size} events from cache " + rehydratableEvents.map { hashMapOf(it.eventId to it.action.name) })

            // With 10 or fewer events the flush is left to the timer; with 11 or more, flushQueue
            // runs at once and can send 10 now and leave the rest.
            if (trackedEventQueue.isNotEmpty()) {
                if (trackedEventQueue.size > maxBatchSize) {
                    this.flushQueue()
                }
            }
        } catch (e: Throwable) {
            // Any failure is only logged, without the exception.
            PushLogger.logger.warn("[$TAG] Unable to rehydrate cached event queue")
        }
    }

    /**
     * Locking on the instance keeps rehydrations from the constructor and drainPending from
     * interleaving; the timer is started after each merge.
     */
    private fun rehydrateQueue() {
        synchronized(this) {
            this.rehydrateCache()
            this.flushTimer.start()
        }
    }

    override fun drainPending() {
        this.rehydrateQueue()
    }

    /**
     * Builds ERROR data from the throwable's message ("Error" when null), its toString and its
     * stack frames as strings. Metadata is merged afterwards, so a metadata key such as
     * error_message replaces the built value.
     */
    fun trackError(error: Throwable, metadata: Map<String, Any?>? = null) {
        val message = error.message
        val stack = error.stackTrace.map { it.toString() }

        val data = hashMapOf<String, Any?>(
            "error_message" to (message ?: "Error"),
            "error_description" to error.toString(),
            "error_stack" to stack
        )

        metadata?.let {
            data.putAll(it)
        }

        trackEvent(PNTrackedEventAction.ERROR, data)
    }

    /**
     * Each value is converted to a JsonElement by its type; a value whose conversion throws is
     * logged and left out while the other keys are kept. With null data the event's data is not
     * set.
     */
    fun trackEvent(action: PNTrackedEventAction, data: Map<String, Any?>? = null) {
        val event = PNTrackedEvent.create(context, action)

        if (data != null) {
            val jsonData = HashMap<String, JsonElement>()

            for ((key, value) in data) {
                try {
                    val element: JsonElement = when (value) {
                        is JsonElement -> value
                        is List<*> -> listToJsonArray(value)
                        is Map<*, *> -> {
                            mapToJsonObject(value)
                        }

                        is String -> JsonPrimitive(value)
                        is Boolean -> JsonPrimitive(value)
                        is Number -> JsonPrimitive(value)
                        null -> JsonNull
                        else -> json.encodeToJsonElement(value)
                    }

                    jsonData[key] = element
                } catch (e: Throwable) {
                    PushLogger.logger.warn("[$TAG] Unable to encode event data key, $key, with value: $value. ${value?.javaClass}")
                }
            }

            event.data = jsonData
        }

        enqueueEvent(event)
    }

    /**
     * Rejects events before PushSDK exists, trims a full queue and ignores events matching a
     * queued one by eventId or hash code. It then sends immediate actions at once and appends the
     * rest.
     */
    fun enqueueEvent(event: PNTrackedEvent) {
        // NOTE: Until we determine a proper way to use our SDK as a different framework (React Native)
        // We block users of our SDK from tracking events or calling most methods when this happens
        if (PushSDK.getInstanceOrNull() == null) {
            PushLogger.logger.warn("[$TAG] Unable to track events before PushSDK has been initialized")
            return
        }

        // enforce max queue size
        if (trackedEventQueue.size >= maxQueueSize) {
            // Keep the first 99 events so the new event fits within the queue max
            trackedEventQueue = trackedEventQueue.dropLast((trackedEventQueue.size - (maxQueueSize - 1))) as ArrayList<PNTrackedEvent>
        }

        // These checks run after trimming, so a rejected event can still shorten a full queue.
        // Trimming removes the newest entries, e.g. 100 queued drops 1 and 105 drops 6, leaving
        // 99.
        val alreadyQueuedEvent =
            trackedEventQueue.firstOrNull { it.eventId == event.eventId }
        if (alreadyQueuedEvent != null) {
            PushLogger.logger.debug("[$TAG] Event ${alreadyQueuedEvent.eventId} has already been added to the tracking queue")
            return
        }

        // Events with equal hash codes count as duplicates even when their eventIds differ.
        val duplicateEvent =
            trackedEventQueue.firstOrNull { it.hashCode().toUInt() == event.hashCode().toUInt() }
        if (duplicateEvent != null) {
            PushLogger.logger.debug("[$TAG] Event ${event.eventId} is a duplicate event ${event.hashCode()}")
            return
        }

        // Immediate actions skip the queue when every flush precondition except isFlushing holds,
        // and are sent alone to their own endpoint with RequeueTrackedEvent for this event as the
        // completion.
        if (PushSDK.getInstanceOrNull() != null && isReady && !settings.isUserDeletionRequested() && NetworkingSetup.configured && event.action.isImmediate()) {
            this.sendEvents(
                arrayListOf(event),
                event.endpoint(context),
                RequeueTrackedEvent(this, event)::invoke
            )
            return
        }

        PushLogger.logger.verbose("[$TAG] Event ${event.eventId} added to queue")
        trackedEventQueue = (trackedEventQueue + event) as ArrayList<PNTrackedEvent>
    }

    /**
     * Calls willSend on each event outside the lock, then under queueLock encodes the events,
     * builds a POST request and hands it to httpClient with success and failure wrappers around
     * completion.
     */
    private fun sendEvents(
        events: ArrayList<PNTrackedEvent>,
        url: String,
        completion: (Result<Any>) -> Unit
    ) {
        for (i in 0 until events.size) {
            val event = events[i]
            event.willSend(settings, context)
        }

        // ensure that only one thread builds and sends a request at a time
        synchronized(queueLock) {
            val element: JsonElement

            val request: Request

            try {
                // One event is sent as a single JSON object, several as a JSON array.
                element = if (events.size == 1) {
                    Json.encodeToJsonElement(events.first())
                } else {
                    Json.encodeToJsonElement(events)
                }

                val builder = RequestBuilder()
                builder.setMethod(HttpMethod.POST, toContent(element))
                builder.url = url

                // The priority header is added if at least one event in the request is a priority
                // action.
                if (events.any { it.action.isPriority() }) {
                    builder.addEventPriorityHeader()
                }

                request = Request(builder)
            } catch (ex: Throwable) {
                completion(Result.failure(ex))
                return
            }

            PushLogger.logger.debug("[$TAG] Sending ${events.size} events: $element")

            val responseSuccess = SendSuccessCallback(completion)

            val responseFailure = SendFailureHandler(completion, this)

            httpClient.sendRequest(request, responseSuccess, responseFailure)
        }
    }

    companion object {
        const val TAG = "y0"
    }
}
