package com.velsarix.android

import android.app.Application
import android.app.NotificationManager
import android.content.Context
import com.google.android.gms.common.ConnectionResult
import com.google.android.gms.common.GoogleApiAvailability
import com.google.firebase.ktx.Firebase
import com.google.firebase.ktx.initialize
import com.google.firebase.messaging.RemoteMessage
import com.velsarix.android.appmessages.AppMessageController
import com.velsarix.android.appmessages.AppMessageManager
import com.velsarix.android.badge.PNBadge
import com.velsarix.android.callbacks.PNAppMessageLifecycleCallbacks
import com.velsarix.android.callbacks.PNNotificationLifecycleCallbacks
import com.velsarix.android.callbacks.PNPermissionLifecycleCallbacks
import com.velsarix.android.callbacks.PNPlatformCallback
import com.velsarix.android.callbacks.PNPushSDKLifecycleCallbacks
import com.velsarix.android.enums.PNExitReason
import com.velsarix.android.enums.PNLogLevel
import com.velsarix.android.enums.PNPermissionResponse
import com.velsarix.android.enums.PNSettingsKey
import com.velsarix.android.enums.PNSubscriberStatus
import com.velsarix.android.enums.PNTrackedEventAction
import com.velsarix.android.http.HttpClient
import com.velsarix.android.http.HttpConfig
import com.velsarix.android.liveactivities.LiveActivityChannels
import com.velsarix.android.liveactivities.LiveActivityController
import com.velsarix.android.models.PNApplicationConfig
import com.velsarix.android.models.PNEventSourceApplication
import com.velsarix.android.models.PNNotificationChannel
import com.velsarix.android.models.PNTrackedEventApplication
import com.velsarix.android.models.PNTrackedEventSdk
import com.velsarix.android.providers.ApplicationConfigProvider
import com.velsarix.android.session.PNSessionManager
import com.velsarix.android.session.SessionKeys
import com.velsarix.android.session.SessionTimerAdvanceHandler
import com.velsarix.android.services.PNPermissionPoller
import com.velsarix.android.networking.NetworkingSetup
import com.velsarix.android.util.TlsSupport
import com.velsarix.android.extensions.DurationFormatter
import com.velsarix.android.extensions.timeBetween
import java.util.Date
import java.util.TimeZone
import java.util.concurrent.ConcurrentLinkedQueue
import java.util.concurrent.TimeUnit
import kotlin.math.abs
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class PushSDK private constructor(
    private val builder: SdkInitParams,
) {
    internal val applicationContext: Context
    internal val settings: PNSettingsManager
    internal val httpClient: HttpClient
    internal val eventManager: EventManager
    internal val applicationConfigProvider: ApplicationConfigProvider
    internal val sessionManager: PNSessionManager
    internal val liveActivityController: LiveActivityController

    internal var isLoaded = false
    internal var isEnabled = true
    internal var disabledReason: PNExitReason? = null
    private var stateTimer: RepeatingTimer? = null

    internal var promptsController: NotificationPermissionManager? = null
    internal var appMessageController: AppMessageController? = null

    internal val sdkLifecycleCallbacks: PNPushSDKLifecycleCallbacks?
        get() = pnPushSDKLifecycleCallbacks

    internal val permissionLifecycleCallbacks: PNPermissionLifecycleCallbacks?
        get() = pnPushSDKPermissionLifecycleCallbacks

    internal val appMessageLifecycleCallbacks: PNAppMessageLifecycleCallbacks?
        get() = pnPushSDKAppMessageLifecycleCallbacks

    internal val notificationLifecycleCallbacks: PNNotificationLifecycleCallbacks?
        get() = pnPushSDKNotificationLifecycleCallbacks

    internal val platformCallbacks: PNPlatformCallback?
        get() = pnPushSDKPlatformCallback

    init {
        /**
         * Install the security provider
         */
        TlsSupport.installSecurityProvider(builder.application.applicationContext)

        // Only the application context is held, so no Activity is retained by this long-lived
        // object.
        this.applicationContext = builder.application.applicationContext
        this.settings = PNSettingsManager.getInstance(applicationContext)
        // The app id is stored before the HTTP client and event manager are built from the same
        // settings.
        this.settings.setAppId(builder.appKey)
        this.httpClient = HttpClient(httpConfig = HttpConfig())
        this.eventManager = EventManager(
            settings = this.settings,
            httpClient = this.httpClient,
            context = this.applicationContext,
        )

        // register for lifecycle callbacks
        LifecycleRegistrar.registerLifecycleCallbacks(sdk = this)

        // setup other components after callbacks registered
        this.applicationConfigProvider = ApplicationConfigProvider(
            settingsManager = this.settings,
            httpClient = this.httpClient,
            context = this.applicationContext,
        )
        this.sessionManager = PNSessionManager(
            context = this.applicationContext,
            settings = this.settings,
            appConfigProvider = this.applicationConfigProvider,
            eventManager = this.eventManager,
            appMessageHandler = StoredAppMessageHandler(sdk = this),
        )
        this.liveActivityController = LiveActivityChannels(
            context = this.applicationContext,
            eventManager = this.eventManager,
            settings = this.settings,
        )

        // This must run last, because initialize() reads every val assigned above.
        initialize()
    }

    private fun initialize() {
        PNPermissionPoller(context = applicationContext)

        /**
         * Read and store versioning info from package
         */
        try {
            applicationContext.packageManager
                .getPackageInfo(applicationContext.packageName, 0)
                .let {
                    PNTrackedEventApplication.version = it.versionName
                    PNTrackedEventApplication.identifier = it.packageName
                }
        } catch (e: Exception) {
            e.localizedMessage?.let { PushLogger.logger.error(it) }
        }

        /**
         * Check firebase dependencies
         */
        if (PNHelpers.isFirebaseAvailable() != true) {
            // Returning here skips the timer, config load, foreground observer and network
            // monitor. The SDK stays constructed but disabled.
            handleExitWithReason(PNExitReason.FIREBASE_LIBRARY_MISSING)
            return
        }

        /**
         * Check play services are available
         */
        GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(applicationContext).let {
            when (it) {
                // SUCCESS, SERVICE_VERSION_UPDATE_REQUIRED and SERVICE_UPDATING all let
                // initialization continue. Any other result exits.
                ConnectionResult.SUCCESS -> { /* Pass */ }
                ConnectionResult.SERVICE_VERSION_UPDATE_REQUIRED -> { /* Pass */ }
                ConnectionResult.SERVICE_UPDATING -> { /* Pass */ }
                else -> {
                    handleExitWithReason(PNExitReason.GOOGLE_PLAY_SERVICES_MISSING)
                    return
                }
            }
        }

        // Log the identifiers for this install
        // of the application
        PushLogger.logger.info("Initializing Key: ${builder.appKey}")
        PushLogger.logger.info("Anonymous ID: ${this.settings.getAnonymousId()}")

        settings.store.getString(PNSettingsKey.EXTERNAL_ID.key)?.let {
            PushLogger.logger.info("External ID: $it")
        }

        // Log the SDK runtime age
        // stored for the key
        sessionManager.lifetimeSession.let { lifetimeSession ->
            lifetimeSession.state
                .prefs
                .getLong("runtime", 0L).let {
                    PushLogger.logger.debug("SDK lifetime age: ${it.toDouble()}")
                }
        }

        // Log the current session runtime age
        // stored for the key
        sessionManager.transientSession.let { transientSession ->
            transientSession.state
                .prefs
                .getLong("runtime", 0L).let {
                    PushLogger.logger.debug("Current session age: ${it.toDouble()}")
                }
        }

        // Reset the badge count on the application icon
        // when a config exists and does not disable it
        if (settings.getAppConfig()?.disableBadgeClearing == false) {
            PNBadge.setBadge(
                context = applicationContext,
                count = 0,
            )
        }

        // Create a new timer to check the current state
        // for changes on an interval. If a resumed timer exists
        // attempt to restart it instead
        stateTimer?.start() ?: synchronized(this) { stateTimer = RepeatingTimer(SubscriberStateTimerHandler(sdk = this)) }

        /**
         * Trigger an HTTP request to finish loading
         * any additional SDK components from remote
         */
        applicationConfigProvider.load(
            onLoad = AppConfigLoadedHandler(sdk = this),
            onError = LoadFailureHandler(sdk = this),
        )

        // Observe the app moving into the foreground
        ForegroundObserverSetup.registerForegroundObserver(sdk = this)

        // Capture network connectivity changes
        NetworkingSetup.register(context = applicationContext)
        NetworkingSetup.registry.subscribe(eventManager)
    }

    /**
     * Re-evaluate a dismissed subscriber on each tick of the state timer
     */
    internal fun subscriberStateEvaluationTimerDidAdvance(timer: RepeatingTimer) {
        // This only runs while the SDK is disabled and the subscriber status is DISMISSED. Every
        // other tick returns here.
        if (isEnabled || settings.getSubscriberStatus() != PNSubscriberStatus.DISMISSED) return

        val lifetimeSession = sessionManager.lifetimeSession

        // Stored as "<epoch millis>||<seconds>"; the date is kept only while that many seconds have not yet passed
        val lastDismissed: Date? = lifetimeSession.state.getString("sub_last_dismissed")
            ?.split("||")
            ?.takeIf { it.size == 2 }
            ?.let { parts ->
                val date = parts[0].toLongOrNull()?.let { Date(it) } ?: return@let null
                val seconds = parts[1].toDoubleOrNull() ?: return@let null
                // The value is stored as "<epoch millis>||<seconds>". The date is kept only while
                // no more than that many seconds have passed. For example, with "...||60", a value
                // written 30 s ago gives the date, and one written 90 s ago gives null. A
                // malformed value also gives null.
                if (abs(date.timeBetween(TimeUnit.SECONDS, Date())) <= seconds) date else null
            }

        // Without the stored dismissed flag there is nothing to re-evaluate, even if a date was
        // parsed above.
        if (!lifetimeSession.settings.store.prefs.getBoolean(PNSettingsKey.IS_DISMISSED.key, false)) return

        val dismissedDuration: Int? = lifetimeSession.settings.getDismissedDuration()
        // A duration of -1 means the dismissal is indefinite. Like a duration of 0, it only drops
        // the stored date and keeps the dismissed flag.
        val isIndefinite = dismissedDuration == -1
        val isZeroDuration = dismissedDuration == 0
        // The dismissal is lifted only when there is no duration and no date is still within its
        // window. A null lastDismissed also covers a missing or malformed stored value.
        val shouldResetDismissal = dismissedDuration == null && lastDismissed == null

        if (isIndefinite || isZeroDuration || shouldResetDismissal) {
            lifetimeSession.state.removeValue("sub_last_dismissed")

            if (shouldResetDismissal) {
                lifetimeSession.settings.setDismissed(false)

                // The status is read again after the flag is cleared. Only a status other than
                // DENIED or DISMISSED re-enables the SDK and triggers a config reload for
                // resubscription.
                when (settings.getSubscriberStatus()) {
                    PNSubscriberStatus.DENIED -> {
                        isEnabled = false
                        disabledReason = PNExitReason.PERMISSIONS_DENIED
                    }
                    PNSubscriberStatus.DISMISSED -> {
                        isEnabled = false
                        disabledReason = PNExitReason.PERMISSIONS_DISMISSED
                    }
                    else -> {
                        isEnabled = true
                        settings.setDismissed(false)
                        applicationConfigProvider.load(
                            onLoad = AppConfigLoadedHandler(sdk = this),
                            onError = SdkLoadFailureHandler(sdk = this),
                        )
                    }
                }
            }
        }
    }

    /**
     * Handle default session and subscriber information management when the application enters the foreground
     */
    internal fun handleApplicationDidBecomeActive() {
        // Start or resume the subscriber state timer thread
        // to ensure object is checked for updates
        sessionManager.sessionStartPending = true
        // This mirrors initialize(): resume the existing state timer, or create it if initialize
        // returned early before doing so.
        stateTimer?.start() ?: synchronized(this) { stateTimer = RepeatingTimer(SubscriberStateTimerHandler(sdk = this)) }

        // Validate session timer type for current execution
        val lastPingDate: Date? = sessionManager.lifetimeSession.lastTouch
        if (lastPingDate != null) {
            val touchSince = abs(lastPingDate.timeBetween(TimeUnit.SECONDS, Date()).toDouble())
            // Idle time is measured from the last touch recorded on entering the background. It is
            // compared in seconds against the transient session's default timeout.
            val hasExceededSessionTimeout = touchSince > sessionManager.transientSession.defaultTimeout

            PushLogger.logger.verbose("Application idle age: ${DurationFormatter.format(touchSince)}")

            if (hasExceededSessionTimeout) {
                PushLogger.logger.verbose("Idle time has exceeded allowance. Starting new session")
                sessionManager.transientSession.let { transientSession ->
                    transientSession.state.prefs.edit().clear().commit()
                    // Starting a new session wipes the transient preferences and replaces the
                    // stopped timer. The new timer is started below along with the runtime timer.
                    transientSession.timer.stop()
                    transientSession.timer = RepeatingTimer(SessionTimerAdvanceHandler(transientSession = transientSession))
                }
            }
        }

        /**
         * Trigger an HTTP request to refresh config
         */
        applicationConfigProvider.load(
            SessionTrackingConfigHandler(
                sdk = this,
            ),
            IgnoreThrowableHandler,
        )

        sessionManager.lifetimeSession.let {
            it.runtimeTimer.start()
        }
        sessionManager.transientSession.let {
            it.timer.start()
        }

        // If changed since previous we need
        // to disseminate an update to PN
        // backends for the subscriber locale
        settings.store.let { store ->
            val previousLocale = store.getString(PNSettingsKey.SUBSCRIBER_LOCALE.key)
            val currentLocale = PNHelpers.getLocaleTag(applicationContext)

            // A null previous locale, as on first run, counts as a change, so the profile event is
            // sent once. The log line appears only when a non-blank previous value existed.
            if (currentLocale != previousLocale) {
                previousLocale?.let {
                    if (it.isNotBlank())
                        PushLogger.logger.verbose("Updating locale to $currentLocale")
                }
                store.putValue(PNSettingsKey.SUBSCRIBER_LOCALE.key, currentLocale)
                eventManager.trackEvent(
                    action = PNTrackedEventAction.PROFILE,
                    data = hashMapOf("language" to currentLocale),
                )
            }
        }

        // If changed since previous we need
        // to disseminate an update to PN
        // backends for the subscriber tz
        settings.store.let { store ->
            val previousTz = store.getString(PNSettingsKey.SUBSCRIBER_TZ.key)
            val currentTz = TimeZone.getDefault().id

            // The same rule as locale applies: the first run or any change stores the new zone and
            // sends a profile event.
            if (currentTz != previousTz) {
                previousTz?.let {
                    if (it.isNotBlank())
                        PushLogger.logger.verbose("Updating time zone to $currentTz")
                }
                store.putValue(PNSettingsKey.SUBSCRIBER_TZ.key, currentTz)
                eventManager.trackEvent(
                    action = PNTrackedEventAction.PROFILE,
                    data = hashMapOf("time_zone" to currentTz),
                )
            }
        }
    }

    /**
     * Handle session state management and timer cessation when the application enters the background
     */
    internal fun handleApplicationDidEnterBackground() {
        // Stop monitoring for state changes
        stateTimer?.stop()

        // Stop heartbeat timer current executing
        sessionManager.heartbeatTimer?.stop()

        // Set the latest touch to now
        // when leaving the application
        sessionManager.lifetimeSession.state.putValue(SessionKeys.lastTouchedKey, Date().time)

        // Stop the session runtime and idle timers
        sessionManager.lifetimeSession.runtimeTimer.stop()
        // These timers are restarted in handleApplicationDidBecomeActive, so the pair must stay
        // symmetric.
        sessionManager.transientSession.timer.stop()

        // The controller may still be null if IAM is disabled or not yet built.
        appMessageController?.onEnterBackground()
    }

    internal fun handleExit() {
        // "Unknown" is used when no reason has been recorded.
        handleExitWithReason(disabledReason?.description ?: "Unknown")
    }

    internal fun setIsLoaded(appConfig: PNApplicationConfig) {
        // Loading completes only once. The non-IAM branch of
        // handleSDKAppConfigInitialLoadCompleted sets the same flag, so whichever path runs first
        // wins.
        if (isLoaded) return
        isLoaded = true

        // Drain the known work queues
        postConfigActionsQueue
            .toList().let {
                // The queue is copied and cleared before anything runs, so each queued action runs
                // once. Actions that enqueue more work run immediately, because isLoaded is
                // already true.
                postConfigActionsQueue.clear()
                it
            }
            .forEach { it.invoke(this) }

        // Notify consumers we've finished loading
        if (isEnabled) PushLogger.logger.debug("SDK Load Completed")
        sdkLifecycleCallbacks?.onPushSDKDidFinishLoading(appConfig = appConfig, subscriberStatus = settings.getSubscriberStatus())
    }

    internal fun handleExitWithReason(reason: String) {
        PushLogger.logger.warn("SDK Exited Reason: $reason")
        // Only the enabled flag changes here. disabledReason is left as the caller set it.
        isEnabled = false
        sdkLifecycleCallbacks?.onPushSDKDidExitWithSubscriberStatus(subscriberStatus = settings.getSubscriberStatus(), userDeletionRequested = settings.isUserDeletionRequested())
    }

    internal fun handleExitWithReason(reason: PNExitReason) {
        handleExitWithReason(reason.description)
    }

    internal fun handleSDKAppConfigInitialLoadCompleted(appConfig: PNApplicationConfig) {
        // If force logs enforced, enable debug logging
        if (appConfig.forceDebugLogsEnabled) {
            // Remote forced logging also makes the logLevel setter ignore later changes for as
            // long as the stored config keeps the flag.
            PushLogger.logger.setLogLevel(PNLogLevel.VERBOSE)
            PushLogger.logger.debug("Remote enforced debug logs have been enabled")
        }

        PushLogger.logger.info("Current subscription status: ${if (settings.isUserDeletionRequested()) "Deleted" else settings.getSubscriberStatus().name}")

        if (settings.isSubscribed()) {
            PushLogger.logger.info("Subscription token: ${settings.getToken()}")
        }

        /**
         * Log intervalSeconds for the global pre-permission prompt frequency cap
         */

        appConfig.frequencyCaps?.prompts?.let {
            // A cap with an interval of 0 or less logs nothing. Only a missing cap logs "None".
            if (it.intervalSeconds > 0) PushLogger.logger.debug("Global Pre-Permission Prompt Frequency Cap: ${PNHelpers.describeFrequencyCap(it)}")
        } ?: run {
            PushLogger.logger.debug("Global Pre-Permission Prompt Frequency Cap: None")
        }

        /**
         * Log previously stored locale
         */
        PushLogger.logger.debug("Current locale: ${settings.store.getString(PNSettingsKey.SUBSCRIBER_LOCALE.key) ?: "unknown"}")

        /**
         * Log previously stored timezone
         */
        PushLogger.logger.debug("Current time zone: ${settings.store.getString(PNSettingsKey.SUBSCRIBER_TZ.key) ?: "unknown"}")

        /**
         * Configure default channel from platform
         */
        appConfig.defaultNotificationChannel
            ?.toNotificationChannel(applicationContext)?.let { chan ->
                with(applicationContext.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager) {
                    PushLogger.logger.verbose("Creating client configured default channel $chan")
                    createNotificationChannel(chan)

                    PNNotificationChannel.DEFAULT_CHANNEL.let { defaultChannel ->
                        if (notificationChannels.count { it.id == defaultChannel.identifier } > 0) {
                            PushLogger.logger.verbose("Removing SDK default channel $defaultChannel")
                            deleteNotificationChannel(defaultChannel.identifier)
                        }
                    }
                }
            }

        /**
         * Start the Notification Permission Prompts controller
         * as soon as the config is available to allow IAM
         * queueing to start as early as possible
         */
        if (isEnabled && promptsController == null) promptsController = NotificationPermissionManager(sdk = this)

        /**
         * Check if IAM is enabled
         */
        if (appConfig.appMessagesEnabled) {
            // Subscribe to IAM as early as possible
            if (settings.store.prefs.getBoolean(PNSettingsKey.IAM_SUBSCRIBE.key, false) != true) {
                // The flag is written synchronously before tracking, so later config loads see it
                // and do not send IAM_SUBSCRIBE again.
                settings.store.putValueSync(PNSettingsKey.IAM_SUBSCRIBE.key, true)
                eventManager.trackEvent(action = PNTrackedEventAction.IAM_SUBSCRIBE, data = null)

                // Continue IAM setup in the background
                CoroutineScope(Dispatchers.IO).launch { AppMessageTimeoutJob(sdk = this@PushSDK).execute() }
            }

            // Setup ambient handler for when the IAM controller is ready to process queue elements
            val onControllerReady = ControllerReadyHandler(sdk = this, appConfig)
            // The controller is built only once and only while enabled. Loading completes through
            // the ready handler rather than here.
            if (isEnabled && appMessageController == null) {
                AppMessageManager(
                    sdk = this,
                    callback = LiveActivityControllerCallback(handler = onControllerReady)
                )
            }
        } else {
            // If IAM is not enabled continue loading the SDK normally from here
            if (!isLoaded) {
                // This is the same completion as setIsLoaded, used when IAM is disabled.
                isLoaded = true

                // Drain the known work queues
                when {
                    else -> postConfigActionsQueue
                    .toList().let {
                            postConfigActionsQueue.clear()
                            it
                        }
                    .forEach { it.invoke(this) }
                }

                // Notify consumers we've finished loading
                if (isEnabled) PushLogger.logger.debug("SDK Load Completed")
                sdkLifecycleCallbacks?.onPushSDKDidFinishLoading(appConfig = appConfig, subscriberStatus = settings.getSubscriberStatus())
            }
        }

        // Check for UDR or Notification Status
        if (settings.isUserDeletionRequested()) {
            // A deletion request takes precedence over subscriber status when choosing the exit
            // reason.
            isEnabled = false
            disabledReason = PNExitReason.UDR
        } else if (settings.getSubscriberStatus() == PNSubscriberStatus.DENIED) {
            isEnabled = false
            disabledReason = PNExitReason.PERMISSIONS_DENIED
        } else if (settings.getSubscriberStatus() == PNSubscriberStatus.DISMISSED) {
            isEnabled = false
            disabledReason = PNExitReason.PERMISSIONS_DISMISSED
        } else {
            // A subscriber who is neither deleted, denied nor dismissed keeps the SDK enabled with
            // no exit callback.
            return
        }

        handleExitWithReason(disabledReason?.description ?: "Unknown")
    }

    internal fun handleSDKLoadFailureWithError(error: Throwable) {
        PushLogger.logger.error("handleSDKLoadFailureWithError: $error")
        eventManager.trackError(error = error, metadata = null)

        // The reason is set before exiting so that handleExit and consumers see
        // APP_CONFIG_LOAD_FAILURE.
        disabledReason = PNExitReason.APP_CONFIG_LOAD_FAILURE
        handleExitWithReason(disabledReason?.description ?: "Unknown")
    }

    companion object {

        private val TAG = "PushSDK"

        // Provider for User Profile interface
        @JvmField
        val UserProfile: UserProfile = UserProfileProvider

        @JvmField
        val AppMessages: AppMessages = AppMessagesProvider

        @JvmField
        val EComm: EComm = EcommProvider

        // Provider for LiveActivity interface
        @JvmField
        val LiveActivities: LiveActivities = LiveActivitiesProvider

        // Provider for Push Notification interface
        @JvmField
        val PushNotifications: PushNotifications = PushNotificationsProvider

        /**
         * Enqueues work after the SDK has loaded that requests an SDK instance
         */
        internal fun executeWhenConfigured(runnable: (PushSDK) -> Unit) {
            // With no instance yet, or an instance still loading, the work is queued and runs when
            // setIsLoaded or the non-IAM branch drains the queue. Once loaded, it runs at once on
            // the caller's thread.
            getInstanceOrNull()?.let { if (!it.isLoaded) postConfigActionsQueue.add(runnable) else runnable.invoke(it) } ?: run { postConfigActionsQueue.add(runnable) }
        }

        internal fun executeWhenConfiguredIfEnabled(runnable: (PushSDK) -> Unit) {
            executeWhenConfigured { it.isEnabled.let { enabled -> if (enabled) runnable.invoke(it) } }
        }

        internal fun executeWhenConfiguredIfEnabledWithConfig(runnable: (PushSDK, PNApplicationConfig) -> Unit) {
            executeWhenConfiguredIfEnabled { sdk ->
                sdk.settings.getAppConfig()?.let {
                    runnable.invoke(sdk, it)
                }
            }
        }

        /**
         * The queue lives in the companion, so work can be queued before any instance exists.
         */
        private val postConfigActionsQueue = ConcurrentLinkedQueue<((PushSDK) -> Unit)>()

        /**
         * Downloads the PN SDK configuration
         * remotely and executes the passed
         * function with that configuration
         */
        @JvmStatic
        fun getConfiguration(completion: (PNApplicationConfig?, Throwable?) -> Unit) {
            // Each call triggers a fresh load through the provider once the SDK is loaded.
            executeWhenConfigured { sdk ->
                sdk.applicationConfigProvider.load(
                    onLoad = { completion(it, null) },
                    onError = ErrorAction(completion)
                )
            }
        }

        /**
         * Request display to the user of the
         * system message prompt controller
         */
        @JvmStatic
        fun showNativeNotificationPermissionPrompt(completion: (Boolean?, PNPermissionResponse?, Throwable?) -> Unit) {
            executeWhenConfiguredIfEnabled { sdk ->
                PnlyAsync.safeLaunch {
                    // If promptsController is null, completion is never invoked.
                    sdk.promptsController?.requestPermission(
                        onError = {
                            completion.invoke(null, null, it)
                        },
                        onDismissed = {
                            completion.invoke(false, PNPermissionResponse.DISMISSED, null)
                        },
                        onAccepted = {
                            completion.invoke(true, PNPermissionResponse.GRANTED, null)
                        },
                        onDelivered = {
                            // Request has been delivered to the user.
                            completion.invoke(null, PNPermissionResponse.QUIET, null)
                        },
                        onDenied = {
                            completion.invoke(false, PNPermissionResponse.DENIED, null)
                        },
                    )
                }
            }
        }

        /**
         * The current log level
         */
        @JvmStatic
        var logLevel: PNLogLevel
            get() = PushLogger.logger.getLogLevel()
            set(level) {
                // Only an explicit true from the stored config blocks the change. A missing
                // instance or config allows it.
                when (instance?.settings?.getAppConfig()?.forceDebugLogsEnabled) {
                    true -> {
                        PushLogger.logger.debug("Attempt to set logLevel ignored due to remote enforced debug logs")
                    }
                    else -> {
                        PushLogger.logger.setLogLevel(level = level)
                        // The level is persisted only when an instance exists, while the logger
                        // level changes regardless.
                        instance?.settings?.store?.putValue(PNSettingsKey.LOG_LEVEL.key, level.name)
                    }
                }
            }

        @JvmStatic
        fun setEventSourceApplication(application: PNEventSourceApplication) {
            PNTrackedEventSdk.applicationName = application.name
            PNTrackedEventSdk.applicationVersion = application.version
        }

        @JvmStatic
        fun setSmallIconResourceId(icon: Int) {
            PushLogger.logger.debug("[${TAG}] Setting small icon resource")

            // Without an instance the icon is not stored.
            getInstanceOrNull()?.settings?.store?.putValue(
                PNSettingsKey.NOTIFICATION_ICON_RESOURCE.key,
                icon
            )
        }

        /**
         * Set the token and application key
         */
        @JvmStatic
        fun setConfiguration(appKey: String, context: Context) {
            // The lock makes concurrent first calls create only one instance. Later calls just log
            // an error.
            synchronized(this) {
                if (instance != null) {
                    PushLogger.logger.error("SDK is already initialized.")
                } else {
                    // The context must be an Application; anything else throws ClassCastException
                    // on this cast.
                    instance = PushSDK(builder = SdkInitParams(appKey, context as Application))

                    // Initialize Firebase once the SDK instance exists
                    Firebase.initialize(context)
                }
            }
        }

        /**
         * Pass Push Notifications from
         * external origins here to send
         * to the Velsarix SDK for access
         */
        @JvmStatic
        fun handleOnMessageReceived(message: RemoteMessage) {
            MessagingHandler.processRemoteMessage(message)
        }

        /**
         * Pass FCM Tokens from
         * external origins here to send
         * to the Velsarix SDK for access
         */
        @JvmStatic
        fun handleOnNewToken(token: String) {
            MessagingHandler.handleRefreshedToken(token)
        }

        /**
         * Return the running SDK instance
         */
        internal var instance: PushSDK? = null

        @JvmStatic
        internal fun getInstanceOrNull(): PushSDK? = instance

        /**
         * App Lifecycle Callbacks
         */
        internal var pnPushSDKLifecycleCallbacks: PNPushSDKLifecycleCallbacks? = null

        @JvmStatic
        fun registerPushSDKLifecycleCallbacks(callback: PNPushSDKLifecycleCallbacks) {
            // Each register call replaces the previous callback; only one is held per kind.
            pnPushSDKLifecycleCallbacks = callback
        }

        /**
         * Notification Permission Lifecycle Callbacks
         */
        internal var pnPushSDKPermissionLifecycleCallbacks: PNPermissionLifecycleCallbacks? = null

        @JvmStatic
        fun registerPermissionLifecycleCallbacks(callback: PNPermissionLifecycleCallbacks) {
            // A single slot, replaced on each call.
            pnPushSDKPermissionLifecycleCallbacks = callback
        }

        /**
         * App Message Lifecycle Callbacks
         */
        internal var pnPushSDKAppMessageLifecycleCallbacks: PNAppMessageLifecycleCallbacks? = null

        @JvmStatic
        fun registerAppMessageLifecycleCallbacks(callback: PNAppMessageLifecycleCallbacks) {
            // A single slot, replaced on each call.
            pnPushSDKAppMessageLifecycleCallbacks = callback
        }

        /**
         * Notification Lifecycle Callbacks
         */
        internal var pnPushSDKNotificationLifecycleCallbacks: PNNotificationLifecycleCallbacks? = null

        @JvmStatic
        fun registerNotificationLifecycleCallbacks(callback: PNNotificationLifecycleCallbacks) {
            // A single slot, replaced on each call.
            pnPushSDKNotificationLifecycleCallbacks = callback
        }

        /**
         * Platform callbacks
         */
        internal var pnPushSDKPlatformCallback: PNPlatformCallback? = null

        @JvmStatic
        fun registerPushSDKPlatformCallback(callback: PNPlatformCallback) {
            // A single slot, replaced on each call.
            pnPushSDKPlatformCallback = callback
        }
    }
}
