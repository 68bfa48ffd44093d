/*
 * Boots the app process. onCreate starts Koin, then sets up logging, analytics, the API client,
 * Braze, location, ads, image loading and the Velsarix push SDK in a fixed order, and registers
 * itself on the event bus last. After that, bus events drive the work: foreground, background,
 * location-permission and sticky app-config events re-check background jobs, severe-weather
 * switches, Braze location, push subscriptions, the default zip, OpenWrap and whether this app
 * version is still supported. Every `by inject()` property is resolved lazily from Koin, so none
 * may be read before initDependencyInjection runs. Push-token lookup and OpenWrap store-URL setup
 * run in launched coroutines.
 */
package com.torneren.android.app.application

import android.content.Context
import android.location.Location
import com.amazon.device.ads.AdRegistration
import com.amazon.device.ads.MRAIDPolicy
import com.braze.Braze
import com.braze.ui.BrazeDeeplinkHandler
import com.braze.ui.inappmessage.BrazeInAppMessageManager
import com.facebook.drawee.backends.pipeline.Fresco
import com.facebook.imagepipeline.core.ImagePipelineConfig
import com.google.firebase.analytics.FirebaseAnalytics
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.google.firebase.messaging.FirebaseMessaging
import com.elnefen.android.hub.onFailure
import com.elnefen.android.hub.onSuccess
import com.elnefen.android.hub.androidutils.miscellaneous.LOG_TAG
import com.elnefen.android.hub.androidutils.permissions.hasLocationAndBackgroundLocationPermissions
import com.elnefen.android.hub.androidutils.permissions.hasLocationPermissions
import com.elnefen.magnumapi.network.ApiService
import com.torneren.android.app.R
import com.torneren.android.app.ads_analytics.AdLoaderManager
import com.torneren.android.app.ads_analytics.BrazeAnalytics
import com.torneren.android.app.ads_analytics.ComscoreWrapper
import com.torneren.android.app.ads_analytics.IAnalyticsService
import com.torneren.android.app.ads_analytics.ParselyWrapper
import com.torneren.android.app.application.deeplink.HTVBrazeDeeplinkHandler
import com.torneren.android.app.application.permissions.PermissionRequestInterceptor
import com.torneren.android.app.data.GetApiState
import com.torneren.android.app.data.IHeaderLoader
import com.torneren.android.app.data.local.ContentCache
import com.torneren.android.app.data.network.Api
import com.torneren.android.app.di.getAllModules
import com.torneren.android.app.feature_sunset.SunsetActivity
import com.torneren.android.app.push.HTVBrazeReceiver
import com.torneren.android.app.push.HTVInAppMessageManagerListener
import com.torneren.android.app.push.ResyncBrazePushSubscriptions
import com.torneren.android.app.push.UserPushSubscriptionsManager
import com.torneren.android.app.push.velsarix.VelsarixNotificationOpenHandler
import com.torneren.android.app.support.DataContext
import com.torneren.android.app.support.IDynamicResourcesManager
import com.torneren.android.app.support.events.AppConfigUpdatedEvent
import com.torneren.android.app.support.events.AppStateEvent
import com.torneren.android.app.support.events.UserGrantedLocationPermissionEvent
import com.torneren.android.app.support.events.HTVEventBus.Companion.logEventReceived
import com.torneren.android.app.support.events.postStickyEvent
import com.torneren.android.app.support.events.registerToEventBus
import com.torneren.android.app.utils.BackgroundJobsController
import com.torneren.android.app.utils.CrashReportingTree
import com.torneren.android.app.utils.DeeplinkSolver
import com.torneren.android.app.utils.Foreground
import com.torneren.android.app.utils.INavigator
import com.torneren.android.app.utils.StoreRatingsPopupVerifier
import com.torneren.android.app.utils.TwcAlertManager
import com.torneren.android.app.utils.location.IActiveZipTracker
import com.torneren.android.app.utils.location.ILocationDisclaimerManager
import com.torneren.android.app.utils.location.ZipQueriesFactory
import com.torneren.android.app.utils.notification.NotificationChannelsHelper
import com.torneren.android.app.utils.notification.isPushEnabled
import com.torneren.android.app.utils.preferences.OnboardingPreferences
import com.torneren.android.app.utils.preferences.PushPreferences
import com.torneren.android.app.utils.preferences.WeatherPreferences
import com.torneren.android.app.videoplayer.openwrap.GetOpenWrapConfig
import com.torneren.android.geohash.GeoHash
import com.jakewharton.threetenabp.AndroidThreeTen
import com.pubmatic.openwrap.POWConfiguration
import com.pubmatic.openwrap.models.POWApplicationInfo
import com.velsarix.android.PushSDK
import com.velsarix.android.callbacks.PNAppMessageLifecycleCallbacks
import com.velsarix.android.callbacks.PNNotificationLifecycleCallbacks
import com.velsarix.android.enums.PNLogLevel
import com.velsarix.android.models.PNAppMessage
import com.velsarix.android.models.PNAppMessageInteraction
import com.velsarix.android.models.PNNotificationInteraction
import torneren.android.feature_common.R as CommonR
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.tasks.await
import org.greenrobot.eventbus.Subscribe
import org.koin.android.ext.android.getKoinScope
import org.koin.android.ext.android.inject
import org.koin.android.ext.koin.androidContext
import org.koin.android.ext.koin.androidLogger
import org.koin.core.context.startKoin
import org.koin.core.logger.Level
import timber.log.Timber

/**
 * Process-wide entry point that also serves as the BrazeGeoHashSetter. Subclasses can replace the
 * Koin setup by overriding initDependencyInjection.
 */
open class Application : HTVApplication(), BrazeGeoHashSetter {

    companion object {
        /**
         * Passed to ContentCache as its size in initApi.
         */
        private const val CONTENT_CACHE_SIZE = 20
        /**
         * Passed to ContentCache as its TTL in initApi.
         */
        private const val CONTENT_CACHE_TTL = 120000L
        /**
         * Milliseconds kotlinx delay waits before the single retry of the push-token lookup, 5000
         * ms being five seconds.
         */
        private const val GET_PUSH_TOKEN_RETRY_DELAY_MS = 5000L

        /**
         * Assigned in the init block, so it points at the live instance even before onCreate runs.
         */
        @Deprecated("Inject the application instance with DI instead.")
        lateinit var INSTANCE: Application
    }

    /**
     * Set to the application context at the start of onCreate. Reading it earlier throws
     * UninitializedPropertyAccessException, and most init helpers below depend on it.
     */
    lateinit var context: Context

    /**
     * Makes Braze location initialization happen at most once per process, although
     * tryInitializeBrazeLocationService runs on every foreground and every permission grant.
     */
    private var isBrazeLocationInitialized: Boolean = false

    // DI
    private val analyticsService: IAnalyticsService by inject()
    private val navigator: INavigator by inject()
    /**
     * Public, because initBraze hands it to the in-app message listener.
     */
    val deeplinkSolver: DeeplinkSolver by inject()
    private val permissionRequestInterceptor: PermissionRequestInterceptor by inject()
    private val headerLoader: IHeaderLoader by inject()
    private val locationDisclaimerManager: ILocationDisclaimerManager by inject()
    private val dynamicImagesManager: IDynamicResourcesManager<String> by inject()
    private val checkAppVersionSupported: CheckAppVersionSupported by inject()
    private val brazeAnalytics: BrazeAnalytics by inject()
    private val getApiState: GetApiState by inject()
    private val comscoreWrapper: ComscoreWrapper by inject()
    private val backgroundJobsController: BackgroundJobsController by inject()
    private val userPushSubscriptions: UserPushSubscriptionsManager by inject()
    private val twcAlertManager: TwcAlertManager by inject()
    private val severeWeatherStore: SevereWeatherStore by inject()
    private val getOpenWrapConfig: GetOpenWrapConfig by inject()
    private val htvBrazeDeeplinkHandler: HTVBrazeDeeplinkHandler by inject()
    private val velsarixNotificationOpenHandler: VelsarixNotificationOpenHandler by inject()
    private val resyncBrazePushSubscriptions: ResyncBrazePushSubscriptions by inject()
    private val onboardingPreferences: OnboardingPreferences by inject()
    private val weatherPreferences: WeatherPreferences by inject()
    private val pushPreferences: PushPreferences by inject()
    private val activeZipTracker: IActiveZipTracker by inject()

    init {
        INSTANCE = this
    }

    /**
     * The order matters. Koin must start before any injected field is read, and analyticsService
     * is the first. initApi reads getApiState and Koin's ApiService. The manager observers start
     * before the sticky API-state event is posted, and this object subscribes to the bus last.
     */
    override fun onCreate() {
        super.onCreate()

        context = this.applicationContext

        initDependencyInjection()

        AppForegroundObserver.init()
        AndroidThreeTen.init(this)

        Foreground.init(this)
        initTimberLogging()
        // Records when this process started, as wall-clock milliseconds.
        analyticsService.startTime = System.currentTimeMillis()

        initFirebaseAnalytics()
        setScreenDimensions()
        NotificationChannelsHelper.createGeneralNotificationChannel(context)

        initApi()
        initBraze()
        initFusedLocationHelper()
        initContentLayer()
        initComscore()
        initFresco()
        initAmazonPublisherServices()
        initParsely()
        initOpenWrap()
        initVelsarix()

        //Register manager observers

        permissionRequestInterceptor.initialize()
        locationDisclaimerManager.startMonitoring()
        StoreRatingsPopupVerifier.getInstance(this).startMonitoring()
        headerLoader.initialize()
        // The API's settings go out once the config and header loaders listen, so they start
        // polling its server.
        postStickyEvent(getApiState.execute())

        registerToEventBus()
    }

    private fun initFirebaseAnalytics() {
        val firebaseAnalytics = FirebaseAnalytics.getInstance(this)
        firebaseAnalytics.setAnalyticsCollectionEnabled(true)
    }

    /**
     * Open so a subclass can start Koin with other modules. Koin's own logging is switched off
     * with Level.NONE.
     */
    open fun initDependencyInjection() {
        startKoin {
            androidLogger(Level.NONE)
            androidContext(this@Application)
            modules(getAllModules())
        }
    }

    /**
     * The ApiService comes straight from the Koin scope. The destructured API state supplies
     * placementId, apiScope and apiVersion, in that order, and onCreate posts the same state
     * later. A new ContentCache is built for each call.
     */
    private fun initApi() {
        val service: ApiService = getKoinScope().get()
        val (placementId, apiScope, apiVersion) = getApiState.execute()
        val cache = ContentCache(CONTENT_CACHE_SIZE, CONTENT_CACHE_TTL)
        Api.init(service, cache, placementId, apiScope, apiVersion)
    }

    /**
     * With location permission and a non-null location, it hashes the location and stores the
     * string on the Braze user. A null location leaves any earlier value untouched. Without
     * permission, the geohash is removed. Any exception is logged and swallowed, so callers never
     * see a failure.
     */
    override fun setBrazeUserGeoHash(location: Location?) {
        try {
            if (this.hasLocationPermissions()) {
                if (location != null) {
                    val geoHash = GeoHash(location, 9)
                    brazeAnalytics.setUserGeoHash(geoHash.toString())
                    Timber.tag(LOG_TAG).d("set geoHash in Braze to: $geoHash")
                } else {
                    Timber.tag(LOG_TAG).d("location null: no geoHash to set in Braze")
                }
            } else {
                brazeAnalytics.unSetUserGeoHash()
                Timber.tag(LOG_TAG).d("unset geoHash in Braze")
            }
        } catch (e: Exception) {
            Timber.tag(LOG_TAG).e("error in setBrazeUserGeoHash: ${e.message}")
        }
    }

    // ------------------------- Initializations ---------------------------------

    private fun initTimberLogging() {
        // CrashReportingTree becomes the destination for every Timber log written after this line.
        Timber.plant(CrashReportingTree())
    }

    /**
     * Scheduling needs both foreground and background location permission. If either is missing,
     * the job is cancelled. It is re-run on every foreground and on every permission grant, so
     * jobs follow the current permission state.
     */
    private fun recheckBackgroundJobsState() {
        if (this.hasLocationAndBackgroundLocationPermissions()) {
            backgroundJobsController.scheduleJobs()
        } else {
            backgroundJobsController.cancelJob()
        }
    }

    /**
     * Nothing changes while location permission is held and the "new_notif_chan_general" channel
     * still allows push. If either is lost, all three severe-weather switches are turned off
     * locally and in Braze, whatever their earlier values.
     */
    private fun disableWeatherAlertsIfLostPermissions() {
        if (this.hasLocationPermissions() && isPushEnabled(this, "new_notif_chan_general")) {
            Timber.tag(LOG_TAG).d("Can still execute Follow Me weather and display the notifications.")
            return
        }


        // The earlier values are read before they are cleared, because they decide below which
        // remote alerts to unregister.
        val followMeWasOn = severeWeatherStore.isFollowMeEnabled
        val stormAppraochingWasOn = severeWeatherStore.isStormApproachingEnabled
        val lightningNearbyWasOn = severeWeatherStore.isLightningNearbyEnabled
        val weatherServicesWereOn = followMeWasOn || stormAppraochingWasOn || lightningNearbyWasOn

        severeWeatherStore.isFollowMeEnabled = false
        severeWeatherStore.isStormApproachingEnabled = false
        severeWeatherStore.isLightningNearbyEnabled = false

        // Refresh local & braze
        brazeAnalytics.setStormApproachingOn(false)
        brazeAnalytics.setLightningNearbyOn(false)
        brazeAnalytics.setFollowMeWeatherOn(false)
        brazeAnalytics.refreshUserSevereWeatherZips()

        // Example: if only Follow Me was on, weatherServicesWereOn is true, no TWC unregistration
        // is launched, and only the modal branch runs. Storm and lightning each unregister only
        // when they were on.
        if (weatherServicesWereOn) {
            if (stormAppraochingWasOn) {
                launch { twcAlertManager.unregisterForStormApproaching() }
            }

            if (lightningNearbyWasOn) {
                launch { twcAlertManager.unregisterForNearbyLightning() }
            }

            if (!this.hasLocationPermissions()) {
                Timber.tag(LOG_TAG).w("Had weather services before but turned location permissions off.")
                launch { showPermissionsRevokedModal() }
            } else {
                Timber.tag(LOG_TAG).w("Had weather services before but turned notification off in OS settings")
                launch { showPermissionsRevokedModal() }
            }
        }
    }

    private suspend fun showPermissionsRevokedModal() {
        withContext(Dispatchers.Main) {
        }
    }

    /**
     * Registers the Amazon app id from resources, allows geolocation, and declares the MRAID
     * versions the ad views accept under a custom MRAID policy.
     */
    private fun initAmazonPublisherServices() {
        AdRegistration.getInstance(
            context.getString(R.string.amazon_app_id),
            context
        )
        AdRegistration.useGeoLocation(true)
        AdRegistration.setMRAIDSupportedVersions(arrayOf("1.0", "2.0", "3.0"))
        AdRegistration.setMRAIDPolicy(MRAIDPolicy.CUSTOM)
    }

    /**
     * Skipped entirely when the Braze API key resource is blank. Otherwise it installs the custom
     * notification factory, the in-app message listener, and the deeplink handler for notification
     * taps. It then starts the push-token lookup without blocking onCreate.
     */
    private fun initBraze() {
        if (hasBrazeSupport()) {

            val pushToken = Braze.getInstance(context)
                .registeredPushToken
            Timber.tag(LOG_TAG).d("Configuring Braze. Push token: $pushToken")

            Braze.customBrazeNotificationFactory = HTVBrazeReceiver()

            // Braze full-screen “In-app” messages
            //
            BrazeInAppMessageManager.getInstance().apply {
                setCustomInAppMessageManagerListener(HTVInAppMessageManagerListener(deeplinkSolver))
                ensureSubscribedToInAppMessageEvents(this@Application.applicationContext)
            }

            //handle Braze notification clicks
            BrazeDeeplinkHandler.setBrazeDeeplinkHandler(htvBrazeDeeplinkHandler)

            launch { getPushTokenAndResync() }
        }
    }

    /**
     * The API key comes from resources. Both callbacks send the destination to
     * velsarixNotificationOpenHandler, so notification and in-app message taps take the same open
     * path.
     */
    private fun initVelsarix() {
        PushSDK.logLevel = PNLogLevel.INFO
        PushSDK.setConfiguration(
            context.getString(R.string.velsarix_apikey),
            context
        )

        PushSDK.registerNotificationLifecycleCallbacks(object : PNNotificationLifecycleCallbacks {
            override fun onPushSDKDidReceiveNotificationDestination(
                destination: String,
                interaction: PNNotificationInteraction
            ): Boolean {
                Timber.tag(LOG_TAG).d("Velsarix onPushSDKDidReceiveNotificationDestination: $destination")
                // The handler is given the interaction's own context, and the callback returns
                // true once it has been called.
                velsarixNotificationOpenHandler.onPushOpened(interaction.context, destination)
                return true
            }
        })

        // A tap on an in-app message's action with a destination goes to the same open handler,
        // from the activity the message shows in.
        PushSDK.registerAppMessageLifecycleCallbacks(object : PNAppMessageLifecycleCallbacks {
            override fun onPushSDKDidReceiveAppMessageInteraction(interaction: PNAppMessageInteraction, appMessage: PNAppMessage): Boolean {
                // An interaction with no landingURL returns false without reaching the open
                // handler.
                val destination = interaction.landingURL ?: return false
                // Falls back to the application context when no activity is in the foreground.
                velsarixNotificationOpenHandler.onPushOpened(Foreground.activeActivity ?: context, destination)
                return true
            }
        })
    }

    /**
     * Awaits the Firebase messaging token. A non-null token triggers a resync of the Braze push
     * subscriptions. A null token or any thrown exception leads to one retry after the delay. The
     * retry passes shouldRetry = false, so there are never more than two attempts.
     */
    private suspend fun getPushTokenAndResync(shouldRetry: Boolean = true) {
        try {
            val token = FirebaseMessaging.getInstance().token.await()
            if (token != null) {
                Timber.tag(LOG_TAG).d("Token: $token")
                resyncBrazePushSubscriptions.execute()
            } else {
                Timber.tag(LOG_TAG).e("Token is null")
                retryGetPushTokenAndResyncIfNeeded(shouldRetry)
            }
        } catch (e: Exception) {
            Timber.tag(LOG_TAG).w(e, "Token generation failed")
            retryGetPushTokenAndResyncIfNeeded(shouldRetry)
        }
    }

    /**
     * Returns at once on the second attempt. This stops the mutual recursion with
     * getPushTokenAndResync.
     */
    private suspend fun retryGetPushTokenAndResyncIfNeeded(shouldRetry: Boolean) {
        if (!shouldRetry) return
        delay(GET_PUSH_TOKEN_RETRY_DELAY_MS)
        getPushTokenAndResync(shouldRetry = false)
    }

    /**
     * Fresco is set up once per process, with downsampling turned on in its image pipeline.
     */
    private fun initFresco() {
        val config = ImagePipelineConfig.newBuilder(context)
            .setDownsampleEnabled(true)
            .build()
        Fresco.initialize(context, config)
    }

    private fun initComscore() {
        comscoreWrapper.initComscore(applicationContext)
    }

    /**
     * The full URL is the three resource strings joined directly, with no separator: parsely_url,
     * then parsely_apikey, then parsely_domain.
     */
    private fun initParsely() {
        val apiKeyUrl = context.getString(CommonR.string.parsely_url)
        val apiKey = context.getString(R.string.parsely_apikey)
        val secretKey = context.getString(CommonR.string.parsely_domain)
        val parselyFullApiUrl = apiKeyUrl + apiKey + secretKey
        ParselyWrapper.initialize(context, parselyFullApiUrl)
    }

    private fun initContentLayer() {
        appConfigManager.initialize()
    }

    /**
     * DataContext.initialized becomes true only if reading the display metrics and all three
     * assignments succeed. A failure is logged and leaves the flag unset.
     */
    private fun setScreenDimensions() {
        try {
            val displayMetrics = context.resources.displayMetrics

            DataContext.screenDensity = displayMetrics.density
            DataContext.screenWidth = displayMetrics.widthPixels
            DataContext.screenHeight = displayMetrics.heightPixels
            DataContext.initialized = true

        } catch (e: Exception) {
            Timber.tag(LOG_TAG).e(e, "error setting screen dimensions: ")
        }
    }

    private fun initFusedLocationHelper() {
        appInstanceFusedLocationHelper.init()
    }

    private fun initOpenWrap() {
        // Passes false to the OpenWrap log-level setting on the shared AdLoaderManager.
        AdLoaderManager.instance.setOpenWrapLogLevel(false)
    }

    // ------------------------ Event handlers -----------------------------

    @Subscribe
    fun onAppForegrounded(event: AppStateEvent.OnAppForegroundedEvent) {
        logEventReceived(this, event)

        // The Crashlytics user id is set only when Braze has a non-blank device id.
        val brazeDeviceId = Braze.getInstance(this).deviceId
        if (brazeDeviceId.isNotBlank()) {
            FirebaseCrashlytics.getInstance().setUserId(brazeDeviceId)
        }

        dynamicImagesManager.clearAllInvalidResources()

        recheckBackgroundJobsState()
        // Runs after the jobs re-check and before Braze location setup. Both earlier calls read
        // the same permission state.
        disableWeatherAlertsIfLostPermissions()
        tryInitializeBrazeLocationService()
    }

    @Subscribe
    fun onAppBackgrounded(event: AppStateEvent.OnAppBackgroundedEvent) {
        logEventReceived(this, event)
        // Cleared on the first background, so the first-launch flag stays true for the whole first
        // foreground session.
        onboardingPreferences.isAppFirstLaunch = false
    }

    @Subscribe
    fun onUserGrantedLocationPermission(event: UserGrantedLocationPermissionEvent) {
        logEventReceived(this, event)

        // A fresh grant can make scheduling possible and can allow the one-time Braze location
        // initialization.
        recheckBackgroundJobsState()

        tryInitializeBrazeLocationService()
    }

    /**
     * sticky = true makes EventBus deliver the most recently posted AppConfigUpdatedEvent when
     * this subscriber registers. A config posted before registration at the end of onCreate is
     * still handled, and later posts run this method again.
     */
    @Subscribe(sticky = true)
    fun onAppConfigUpdated(event: AppConfigUpdatedEvent) {
        logEventReceived(this, event)

        val appConfig = event.appConfig

        pushPreferences.pushHomeCoid = appConfig.push_homescreen_coid

        // The config's default zip is applied only while the user has no default zip stored. A
        // null default_zipcode falls back to an empty string, which is still registered as a zip
        // query and set as the active default.
        if (weatherPreferences.defaultZipString.isEmpty()) {
            val defaultZipCode = appConfig.default_zipcode ?: ""
            Timber.tag(LOG_TAG).d("Default weather zip is empty, setting it to the one from config: $defaultZipCode")
            ZipQueriesFactory.getInstance().add(defaultZipCode, "")
            activeZipTracker.defaultZip = defaultZipCode
        }

        // Update push notification IDs
        appConfig.alerts_standard?.let {
            val isPushEnabled = isPushEnabled(this, "new_notif_chan_general")
            userPushSubscriptions.updateAndSubscribeToNewItems(
                it.filterNotNull(),
                isPushEnabled
            )
        }

        brazeAnalytics.updateBrazeCurrentZip()


        // Update/fix OpenWrap configuration
        AdLoaderManager.instance.updateOpenWrapConfigurationValues()

        // Config events can arrive more than once, and the check below keeps the sunset screen
        // from being stacked.
        checkIfNeedsToLaunchSunsetActivity()

        // Starts an asynchronous fetch, so this handler returns before the OpenWrap store URL is
        // set.
        initializeOpenWrap()
    }

    /**
     * If the fetch succeeds, the store URL goes into a new POWApplicationInfo, which is installed
     * on the global POWConfiguration. A failure is only logged, and the earlier app info stays.
     */
    private fun initializeOpenWrap() {
        launch {
            getOpenWrapConfig.execute().onSuccess {
                val powInfo = POWApplicationInfo(this@Application)
                powInfo.setStoreURL(it.appStoreUrl)
                POWConfiguration.getInstance().setAppInfo(powInfo)
            }.onFailure {
                Timber.tag(this@Application.LOG_TAG).w(it, "Could not fetch and set OpenWrap store URL")
            }
        }
    }

    /**
     * A true result does nothing. A false result starts the sunset activity unless it is already
     * in the foreground. A failed check is logged and the app keeps running.
     */
    private fun checkIfNeedsToLaunchSunsetActivity() {
        Timber.tag(LOG_TAG).d("Checking if this app version is supported.")
        checkAppVersionSupported.execute().onSuccess {
            if (it) {
                Timber.tag(LOG_TAG).d("App version is supported.")
            } else {
                if (isAlreadyShowingSunsetActivity()) {
                    Timber.tag(LOG_TAG).d("App version is not supported, but Sunset screen is already being displayed.")
                } else {
                    Timber.tag(LOG_TAG).d("App version is not supported. Launching Sunset screen.")
                    navigator.startVersionSunsetActivity(context)
                }

            }
        }.onFailure {
            Timber.tag(LOG_TAG).w(it, "Could not verify if app version is supported")
        }
    }

    /**
     * Looks only at the activity currently in the foreground, so a SunsetActivity further back in
     * the stack does not count.
     */
    private fun isAlreadyShowingSunsetActivity(): Boolean {
        return Foreground.activeActivity is SunsetActivity
    }

    /**
     * Needs Braze support, foreground and background location permission, and no earlier
     * successful call. The flag is set only after the request is made, so a denied attempt can be
     * retried on a later event.
     */
    private fun tryInitializeBrazeLocationService() {
        if (hasBrazeSupport() &&
            this.hasLocationAndBackgroundLocationPermissions()
            && !isBrazeLocationInitialized) {
            Braze.getInstance(context).requestLocationInitialization()
            isBrazeLocationInitialized = true
        }
    }

    /**
     * Braze counts as supported only when the com_braze_api_key resource is not blank. initBraze
     * and the location setup both check this first.
     */
    override fun hasBrazeSupport() : Boolean {
        val braze_api_key = applicationContext.getString(R.string.com_braze_api_key)
        return braze_api_key.isNotBlank()
    }
}
