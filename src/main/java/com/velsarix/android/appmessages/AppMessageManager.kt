/*
 * Chooses which in-app message to show and when, and keeps the session bookkeeping and analytics
 * for it. Messages are fetched over HTTP during construction. The repeating scheduler, trigger
 * conditions and showPendingMessage all lead to present, which records an impression and calls
 * presentMessage. presentMessage updates session counters, starts the max-display timer, stops the
 * scheduler and builds an AppMessageView on the main thread. dismissCurrent undoes this and
 * restarts the scheduler, except while storedMessage is set: then the displayed message, its timer
 * and lastPresented are kept so that showPendingMessage can present the message again as a
 * preview.
 */
package com.velsarix.android.appmessages

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Handler
import android.os.Looper
import com.torneren.android.app.R
import com.velsarix.android.EventManager
import com.velsarix.android.ActivityLifecycleTracker
import com.velsarix.android.LifecycleRegistrar
import com.velsarix.android.MarkerInterface
import com.velsarix.android.PNHelpers
import com.velsarix.android.PNSettingsManager
import com.velsarix.android.PushLogger
import com.velsarix.android.PushSDK
import com.velsarix.android.RepeatingTimer
import com.velsarix.android.enums.DeviceOrientation
import com.velsarix.android.enums.PNSessionScope
import com.velsarix.android.enums.PNSettingsKey
import com.velsarix.android.enums.PNTrackedEventAction
import com.velsarix.android.http.HttpMethod
import com.velsarix.android.http.Request
import com.velsarix.android.http.RequestBuilder
import com.velsarix.android.models.PNAppMessage
import com.velsarix.android.models.PNAppMessageInteraction
import com.velsarix.android.models.PNAppMessageInteractionType
import com.velsarix.android.models.PNApplicationConfig
import com.velsarix.android.models.PNTrackedEvent
import com.velsarix.android.session.PNSessionManager
import com.velsarix.android.session.SessionStorage
import com.velsarix.android.session.getLastNotShownAppMessageId
import com.velsarix.android.session.incrementAppMessageViewCount
import com.velsarix.android.session.setLastNotShownAppMessageId
import com.velsarix.android.session.setLastSeenAppMessageId
import com.velsarix.android.session.updateAppMessage
import java.util.ArrayList
import java.util.Date
import java.util.Locale

internal class AppMessageManager(val sdk: PushSDK, callback: ((AppMessageManager, Throwable?) -> Unit)?) : MarkerInterface, AppMessageController {
    companion object {
        /**
         * Acts only when a message is on screen or held after backgrounding. A stored message is
         * cleared first and presented again with isPreview true, so no second impression or view
         * count is recorded, and a paused dismiss timer is resumed. Otherwise a candidate is taken
         * from pendingMessages, and the scheduler is restarted when none qualifies.
         */
        fun showPendingMessage(mgr: AppMessageManager) {
            if (mgr.displayedMessage != null || mgr.storedMessage != null) {
                val stored = mgr.storedMessage
                if (stored != null) {
                    PushLogger.logger.verbose("Showing stored appmessage ${stored.id}")
                    mgr.storedMessage = null
                    mgr.present(stored, true)
                } else {
                    PushLogger.logger.verbose("Not showing stored appmessage")
                    mgr.selectEligibleMessage(mgr.pendingMessages)?.let {
                        mgr.showNextMessage(it)
                    } ?: run {
                        mgr.scheduler.start()
                    }
                }
            }
        }

        /**
         * Because storedMessage is set before dismissCurrent runs, dismissCurrent returns early
         * and keeps displayedMessage, dismissTimer and lastPresented for the later
         * re-presentation.
         */
        fun storeCurrentMessage(mgr: AppMessageManager) {
            mgr.storedMessage = mgr.displayedMessage
            mgr.dismissCurrent(true)
        }

        /**
         * Gives ascending order. A lower priority value sorts first, and on a tie the message seen
         * longer ago sorts first; a never-seen message counts as seen at the earliest possible
         * date. Example: priorities 1 and 2 give -1, so priority 1 is picked.
         */
        fun comparePriority(mgr: AppMessageManager, a: PNAppMessage, b: PNAppMessage): Int {
            return when {
                a.priority > b.priority -> 1
                a.priority < b.priority -> -1
                else -> {
                    val aLastDisplayDate = SessionStorage.getLastSeen(mgr.sessionManager.lifetimeSession, a.id) ?: Date(Long.MIN_VALUE)
                    val bLastDisplayDate = SessionStorage.getLastSeen(mgr.sessionManager.lifetimeSession, b.id) ?: Date(Long.MIN_VALUE)
                    aLastDisplayDate.compareTo(bLastDisplayDate)
                }
            }
        }

        /**
         * The last constructor argument is true only for real displays, not previews. The
         * AppMessageWrapper set as dismissHandler links the view back to this manager for
         * DismissHandler.onDismiss.
         */
        fun createDisplay(mgr: AppMessageManager, appMessage: PNAppMessage, isPreview: Boolean) {
            val display = AppMessageView(
                mgr.context,
                appMessage,
                PushSDK.PushNotifications,
                PushSDK.UserProfile,
                PushSDK.EComm,
                mgr.sdk.httpClient,
                mgr.sdk.applicationConfigProvider.cachedConfig(),
                !isPreview
            )

            display.callbacks = AppMessageJsCallbacks(display, mgr, appMessage)
            display.dismissHandler = AppMessageWrapper(mgr, appMessage)
            mgr.display = display
        }
    }

    val sessionManager: PNSessionManager = sdk.sessionManager
    val eventManager: EventManager = sdk.eventManager
    val context: Context = sdk.applicationContext
    private val settings: PNSettingsManager = sdk.settings
    /**
     * Once set, further loadPromptMessages calls return at once; this class never clears it.
     */
    var isPromptsLoading: Boolean = false
    /**
     * The view currently on screen. dismissCurrent hides it and sets this to null.
     */
    var display: AppMessageView? = null
    var displayedMessage: PNAppMessage? = null
    override var storedMessage: PNAppMessage? = null
    var messages: List<PNAppMessage> = emptyList()
    /**
     * Auto-dismiss timer for the current message. It is paused on background, so the next present
     * resumes it instead of building a new one.
     */
    private var dismissTimer: RepeatingTimer? = null
    /**
     * Handed from present to presentMessage, which does nothing when it is null.
     */
    private var lastPresented: PNAppMessage? = null
    override val pendingMessages = ArrayList<PNAppMessage>()
    /**
     * Drives periodic display attempts. It is stopped while a message shows and restarted by
     * dismissCurrent.
     */
    override val scheduler = RepeatingTimer(task = DisplayAppMessageFunction(this))
    private val mainHandler = Handler(Looper.getMainLooper())
    val lock = Any()

    /**
     * The network load starts during construction, before any caller can use the instance.
     */
    init {
        loadPromptMessages(callback)
        LifecycleRegistrar.addConfigChangeListener(this)
        val activity = PushSDK.getInstanceOrNull()?.platformCallbacks?.platformActivity()
        PushLogger.logger.verbose("[n] Platform activity: $activity")
    }

    override fun onEnterBackground() {
        PushLogger.logger.verbose("Storing app message - handleApplicationDidEnterBackground ${displayedMessage?.id}")
        // View work is posted to the main thread, while the scheduler stop and timer pause run at
        // once on the calling thread.
        PNHelpers.runOnMainThread { storeCurrentMessage(this) }
        scheduler.stop()
        dismissTimer?.pause()
    }

    override fun onOrientationChanged(newOrientation: DeviceOrientation) {
        PushLogger.logger.verbose("[n] Getting orientation change handler: ${displayedMessage?.id}")
        // showPendingMessage runs 100 ms later on the main looper and presents any stored message
        // again.
        mainHandler.postDelayed({ showPendingMessage(this) }, 100)
    }

    fun presentMessage(isPreview: Boolean) {
        val m = lastPresented ?: return
        run {
            if (!isPreview) {
                displayedMessage = m
                // With no session for the message's scope, return@run skips the rest of this
                // block, including the timer setup and the scheduler stop, but the view is still
                // created below.
                val currentSession = sessionManager.sessionForScope(m.scope) ?: return@run
                m.hasDisplayed = true
                currentSession.updateAppMessage(m.id)
                currentSession.updateAppMessage(m.id)
                sessionManager.lifetimeSession.setLastSeenAppMessageId(m.id)
                sessionManager.lifetimeSession.updateAppMessage(m.id)
                sessionManager.lifetimeSession.incrementAppMessageViewCount(m.id)
                SessionStorage.recordViewTimestamp(sessionManager.lifetimeSession, m.id)
            }

            // A timer paused by onEnterBackground is resumed rather than replaced. Otherwise a new
            // timer is built whose period is the interval cut to whole seconds: 7.9 s becomes 7.
            // An interval of 0 or less means no auto-dismiss.
            dismissTimer?.takeIf { it.paused }?.let {
                it.resume()
            } ?: run {
                val intervalSeconds = m.maxDisplayTime.intervalSeconds
                if (intervalSeconds > 0.0) {
                    val dispatcher = MaxDisplayTimeTimerHandler(this)
                    val timer = RepeatingTimer(task = dispatcher, periodSeconds = intervalSeconds.toLong())
                    dismissTimer = timer
                    timer.start()
                }
            }

            // Stops further selections while this message is shown; dismissCurrent restarts the
            // scheduler.
            scheduler.stop()
        }
        PNHelpers.runOnMainThread { createDisplay(this, m, isPreview) }
    }

    override fun onTriggerCondition(key: String, value: String) {
        // Only the stored trigger key is lowercased; the matching below uses key as given.
        val map = hashMapOf(key.lowercase(Locale.ROOT) to value)
        SessionStorage.saveTriggers(sessionManager.lifetimeSession, map)
        SessionStorage.saveTriggers(sessionManager.transientSession, map)

        // Matches are presented in list order. This skips the priority sort, the redisplay spacing
        // and the global frequency cap applied by selectEligibleMessage.
        if (messages.isNotEmpty()) {
            val filtered = messages.filter { msg ->
                msg.hasConditionKey(key) && msg.isEligibleToDisplay(sessionManager)
            }

            if (filtered.isNotEmpty()) {
                filtered.firstOrNull()?.let { present(it, false) }
            }
        }
    }

    fun dismissCurrent(isStoring: Boolean) {
        // Removes the view's lifecycle listener, keyed by the view's toString(), before hiding the
        // view.
        display?.let {
            val objId = it.toString()
            ActivityLifecycleTracker.listeners.remove(objId)
            it.hide(isStoring)
        }
        display = null
        // While a message is stored, the rest is skipped. displayedMessage, dismissTimer and
        // lastPresented stay set and the scheduler stays stopped until showPendingMessage presents
        // the message again.
        if (storedMessage != null) return
        // Records the dismissal in the scope's session, and also in the lifetime session for any
        // scope other than LIFETIME_IN_APP.
        displayedMessage?.let { message ->
            val session = sessionManager.sessionForScope(message.scope)
            session?.let {
                it.updateAppMessage(message.id)
            }
            if (message.scope != PNSessionScope.LIFETIME_IN_APP) {
                sessionManager.lifetimeSession.updateAppMessage(message.id)
            }
        }
        dismissTimer?.stop()
        dismissTimer = null
        lastPresented = null
        displayedMessage = null
        scheduler.start()
    }

    override fun loadPromptMessages(callback: ((AppMessageManager, Throwable?) -> Unit)?) {
        if (isPromptsLoading) return
        isPromptsLoading = true
        PushLogger.logger.verbose("[n] Loading prompt app messages")

        // A missing app id throws before any request is sent, after isPromptsLoading has already
        // been set.
        val appId = settings.store.getString(PNSettingsKey.APP_ID.key)
            ?: kotlin.run { throw RuntimeException("[n] Unable to load prompt app messages") }

        val requestBuilder = RequestBuilder()
            .setMethod(HttpMethod.GET, null)
        val uuid = sdk.settings.getAnonymousId()
        // The URL joins the host string resource with the app id as sdk_key and the anonymous id
        // as piid.
        val baseUrl = context.getString(R.string.velsarix_app_messages_host) + "/app-messages/subscriber?sdk_key=$appId&piid=$uuid"
        requestBuilder.url = baseUrl

        val request = Request(requestBuilder)
        // Both handlers receive the constructor's callback; the outcome is reported through them.
        sdk.httpClient.sendRequest(request, AppMessagesLoadHandler(this, callback), AppMessagesErrorHandler(this, callback))
    }

    override fun showNextMessage(nextMessage: PNAppMessage) {
        if (displayedMessage != null) return
        val messageId = nextMessage.id
        // Nothing happens while a message is recorded as displayed or a view still exists.
        if (displayedMessage != null || display != null) {
            PushLogger.logger.warn("[n] AppMessage is already being displayed")
            return
        }

        // The message is looked up by id in messages, so the loaded copy is shown, not the
        // instance passed in.
        val message = messages.firstOrNull { it.id == messageId } ?: run {
            PushLogger.logger.warn("[n] No matching AppMessage found for $messageId")
            return
        }

        // Here skipConditions is true, whereas onTriggerCondition and selectEligibleMessage call
        // isEligibleToDisplay without it.
        if (!message.isEligibleToDisplay(sessionManager, skipConditions = true)) {
            PushLogger.logger.verbose("[n] PNAppMessage $messageId display conditions not satisifed")
            return
        }
        present(message, false)
    }

    override fun present(appMessage: PNAppMessage, isPreview: Boolean) {
        // presentMessage reads lastPresented, so it must be set first. Previews send no impression
        // event.
        lastPresented = appMessage
        if (!isPreview) {
            val impressionEvent = PNTrackedEvent.create(context, PNTrackedEventAction.IAM_IMPRESSION)
            impressionEvent.applyAppMessageData(appMessage)
            eventManager.enqueueEvent(impressionEvent)
        }

        // The lifecycle callback fires before any session update or view creation.
        sdk.appMessageLifecycleCallbacks?.onPushSDKWillPresentAppMessage(appMessage)
        presentMessage(isPreview)
    }

    fun trackIamCloseEvent(appMessage: PNAppMessage, config: PNApplicationConfig) {
        // Close events are sent only when the cached config enables them, but click events below
        // are always sent.
        if (config.sdkIamCloseEventEnabled) {
            val event = PNTrackedEvent.create(context, PNTrackedEventAction.IAM_CLOSE)
            event.applyAppMessageData(appMessage)
            eventManager.enqueueEvent(event)
        }
    }

    fun trackIamClickEvent(appMessage: PNAppMessage) {
        val event = PNTrackedEvent.create(context, PNTrackedEventAction.IAM_CLICK)
        event.applyAppMessageData(appMessage)
        eventManager.enqueueEvent(event)
    }

    override fun handleInteraction(interaction: PNAppMessageInteraction) {
        when (interaction.type) {
            PNAppMessageInteractionType.OPEN_URL -> {
                try {
                    // A null landingURL does nothing. Android requires FLAG_ACTIVITY_NEW_TASK when
                    // an activity is started from a Context that is not an Activity.
                    interaction.landingURL?.let { url ->
                        val uri = Uri.parse(url)
                        val intent = Intent(Intent.ACTION_VIEW, uri)
                        intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or
                            Intent.FLAG_ACTIVITY_SINGLE_TOP or
                            Intent.FLAG_ACTIVITY_CLEAR_TOP

                        try {
                            // A null resolveActivity means no installed app handles the URL, so
                            // the URL is only logged. The outer catch covers URI parsing and
                            // intent setup, and it also enqueues an ERROR event.
                            if (intent.resolveActivity(context.packageManager) != null) {
                                context.startActivity(intent)
                            } else {
                                PushLogger.logger.warn("ActivityNotFound - AppMessage action $url not found")
                            }
                        } catch (e: Exception) {
                            PushLogger.logger.error(e.stackTraceToString())
                            PushLogger.logger.warn("ActivityNotFound - AppMessage action $url not found")
                        }
                    }
                } catch (e: Exception) {
                    eventManager.trackEvent(PNTrackedEventAction.ERROR, hashMapOf("error_description" to e.toString()))
                    PushLogger.logger.error(e.stackTraceToString())
                }
            }
            PNAppMessageInteractionType.PROMPT_NOTIFICATIONS -> {
                // The permission prompt's result is ignored.
                PushSDK.showNativeNotificationPermissionPrompt { _, _, _ -> }
            }
            PNAppMessageInteractionType.CLOSE, PNAppMessageInteractionType.NONE -> {}
        }
    }

    override fun selectEligibleMessage(messages: List<PNAppMessage>): PNAppMessage? {
        val eligibleMessages = mutableListOf<PNAppMessage>()
        for (message in messages) {
            val lastDisplayDate = SessionStorage.getLastSeen(sessionManager.lifetimeSession, message.id)
            // The earliest redisplay time is the last-seen date plus redisplayFcap seconds, and it
            // requires redisplayEnabled. A never-seen message passes this check. Example: seen at
            // 12:00:00 with redisplayFcap 90, the message qualifies from 12:01:30.
            val utilizedAt = lastDisplayDate?.also {
                // add the redisplay cap in milliseconds
                it.time += message.redisplayFcap.toInt() * 1000L
            } ?: Date()
            val redisplayEligible = (message.redisplayEnabled && utilizedAt <= Date()) || lastDisplayDate == null

            if (redisplayEligible && message.isEligibleToDisplay(sessionManager)) {
                eligibleMessages.add(message)
            }
        }

        val sorted = eligibleMessages.sortedWith(Comparator { a, b -> comparePriority(this, a, b) })
        // Defaults of 1 occurrence per 300 seconds apply when the config has no frequency cap.
        // With no cached config at all, the cap check below is skipped.
        val frequencyCapOccurrences =
            sdk.applicationConfigProvider.cachedConfig()?.appMessageFrequencyCap?.occurrences ?: 1
        val frequencyCapInterval =
            sdk.applicationConfigProvider.cachedConfig()?.appMessageFrequencyCap?.intervalSeconds ?: 300.0

        val nextMessage = sorted.firstOrNull() ?: return null
        sdk.applicationConfigProvider.cachedConfig()?.let { app ->
            val recentLimitAgo = Date(Date().time - (frequencyCapInterval * 1000).toLong()).time
            val flattened = SessionStorage.getViewTimestamps(sessionManager.lifetimeSession).values.flatten()
            val recentCount = flattened.count { it > recentLimitAgo }
            if (recentCount >= frequencyCapOccurrences) {
                if (app.sdkDebugEventsEnabled) {
                    // Storing the blocked candidate's id means IAM_NOT_SHOWN is sent once per
                    // candidate, not on every later call while that candidate stays blocked.
                    if (sessionManager.lifetimeSession.getLastNotShownAppMessageId() != nextMessage.id) {
                        PushLogger.logger.debug(
                            "Global FCap of $frequencyCapOccurrences App Message(s) has been met in the last $frequencyCapInterval seconds"
                        )
                        sessionManager.lifetimeSession.setLastNotShownAppMessageId(nextMessage.id)
                        val event = PNTrackedEvent.create(context, PNTrackedEventAction.IAM_NOT_SHOWN)
                        event.applyAppMessageData(nextMessage, "APP_MESSAGE_FCAP_MET")
                        eventManager.enqueueEvent(event)
                    }
                }
                return null
            }
        }

        return nextMessage
    }
}
