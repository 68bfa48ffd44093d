/*
 * Declares the Koin dependency graph as a set of modules, each mapping an interface or concrete
 * type to a builder block that Koin runs when that type is requested. A single block runs once,
 * the first time the type is resolved, and its result is kept for the life of the container. A
 * factory block runs again on every resolution, and a viewModel block ties its instance to the
 * requesting ViewModel owner. Builders call get() to resolve their own dependencies by type, often
 * from other modules, so every module here must be loaded into the same container. A single that
 * consumes factory-made objects keeps the ones built at its first creation.
 */
package com.torneren.android.app.di

import android.appwidget.AppWidgetManager
import android.content.Context
import android.content.SharedPreferences
import android.os.Build
import android.view.ViewGroup

import com.braze.Braze
import com.elnefen.android.hub.twcapi.TwcService
import com.elnefen.magnumapi.network.ApiService
import com.elnefen.magnumapi.network.ApiServiceImpl
import com.elnefen.magnumapi.network.WeatherDataGetter
import com.elnefen.magnumapi.network.dewy.DewyApi
import com.elnefen.magnumapi.network.gson.AppGson
import com.elnefen.magnumapi.network.interceptor.LogInterceptor
import com.torneren.android.app.R
import com.torneren.android.app.ads_analytics.AdService
import com.torneren.android.app.ads_analytics.AmazonSlotProvider
import com.torneren.android.app.ads_analytics.AmazonSlotProviderImpl
import com.torneren.android.app.ads_analytics.AnalyticsService
import com.torneren.android.app.ads_analytics.BrazeAnalytics
import com.torneren.android.app.ads_analytics.BrazeAnalyticsImpl
import com.torneren.android.app.ads_analytics.ComscoreWrapper
import com.torneren.android.app.ads_analytics.IAdService
import com.torneren.android.app.ads_analytics.IAnalyticsService
import com.torneren.android.app.ads_analytics.firebase.FirebaseAnalyticsManager
import com.torneren.android.app.application.Application
import com.torneren.android.app.application.BrazeGeoHashSetter
import com.torneren.android.app.application.CheckAppVersionSupported
import com.torneren.android.app.application.GetAppInformation
import com.torneren.android.app.application.GetAppInformationImpl
import com.torneren.android.app.application.HTVApplication
import com.torneren.android.app.application.HeaderLoader
import com.torneren.android.app.application.appconfig.AppConfigManager
import com.torneren.android.app.application.appconfig.AppConfigManagerImpl
import com.torneren.android.app.application.appconfig.AppConfigRepo
import com.torneren.android.app.application.appconfig.AppConfigRepoImpl
import com.torneren.android.app.application.appconfig.sources.AppConfigBakedJsonSource
import com.torneren.android.app.application.appconfig.sources.AppConfigDeviceStorageSource
import com.torneren.android.app.application.deeplink.DeeplinkSolverImpl
import com.torneren.android.app.application.deeplink.HTVBrazeDeeplinkHandler
import com.torneren.android.app.application.permissions.PermissionRequestInterceptor
import com.torneren.android.app.application.permissions.PermissionRequestInterceptorImpl
import com.torneren.android.app.application.widget.WidgetViewPendingIntentCreatorImpl
import com.torneren.android.app.ccpa.CCPAHandler
import com.torneren.android.app.ccpa.CCPARepository
import com.torneren.android.app.ccpa.CCPARepositoryImpl
import com.torneren.android.app.ccpa.GetCCPASettingsForStation
import com.torneren.android.app.ccpa.UpdateUserOptOutOfSaleStatusForOneTrust
import com.torneren.android.app.ccpa.data.remote.CCPAApiFactory
import com.torneren.android.app.ccpa.data.remote.CCPACloudFunctionApi
import com.torneren.android.app.ccpa.data.remote.CCPARemoteDataSource
import com.torneren.android.app.consent.ConsentUtils
import com.torneren.android.app.consent.ZennonexManager
import com.torneren.android.app.consent.ZennonexToggleConfig
import com.torneren.android.app.consent.adapters.CCPAConsentUpdaterImpl
import com.torneren.android.app.consent.adapters.ComscoreConsentImpl
import com.torneren.android.app.consent.adapters.PrivacyConfigProviderImpl
import com.torneren.android.app.customview.appbar.AnimationSettingsChecker
import com.torneren.android.app.customview.appbar.AnimationSettingsCheckerImpl
import com.torneren.android.app.customview.appbar.AppbarViewModel
import com.torneren.android.app.customview.appbar.nowcast.INowcastViewsManager
import com.torneren.android.app.customview.appbar.nowcast.NowcastViewsManager
import com.torneren.android.app.data.ApiModeStore
import com.torneren.android.app.data.GetApiState
import com.torneren.android.app.data.IHeaderLoader
import com.torneren.android.app.data.network.Api
import com.torneren.android.app.data.network.GenericService
import com.torneren.android.app.data.network.GetApiStateImpl
import com.torneren.android.app.deeplink.translation.DeeplinkRepository
import com.torneren.android.app.deeplink.translation.DeeplinkRepositoryImpl
import com.torneren.android.app.deeplink.translation.data.DeeplinkApi
import com.torneren.android.app.deeplink.translation.data.DeeplinkRemoteDataSource
import com.torneren.android.app.deeplink.translation.data.DeeplinkService
import com.torneren.android.app.deeplink.translation.data.DeeplinkServiceImpl
import com.torneren.android.app.domain.CCPAConsentUpdater
import com.torneren.android.app.domain.ComscoreConsent
import com.torneren.android.app.domain.ContentRepository
import com.torneren.android.app.domain.GetMagnumContent
import com.torneren.android.app.domain.PrivacyConfigProvider
import com.torneren.android.app.domain.SetApiMode
import com.torneren.android.app.domain.ShareContent
import com.torneren.android.app.domain.WeatherAlertsEnabler
import com.torneren.android.app.feature_cream.CreamRecommendationsRepository
import com.torneren.android.app.feature_cream.GetCREamUrl
import com.torneren.android.app.feature_cream.ProcessVideoRecommendations
import com.torneren.android.app.feature_cream.VideoRecommendationMapper
import com.torneren.android.app.feature_settings.domain.GetBugReportEmailInfo
import com.torneren.android.app.feature_settings.domain.GetSendTipsEmailInfo
import com.torneren.android.app.feature_settings.domain.GetSettingsScreenConfig
import com.torneren.android.app.feature_settings.presentation.SettingsViewModel
import com.torneren.android.app.feature_severe_weather.SevereWeatherAlertsViewModel
import com.torneren.android.app.feature_severe_weather.twc.LightningAlertManager
import com.torneren.android.app.feature_severe_weather.twc.StormAlertManager
import com.torneren.android.app.feature_severe_weather.twc.TwcAlertManagerImpl
import com.torneren.android.app.feed.views.utilitymap.marker.MapMarkerBitmapStore
import com.torneren.android.app.push.ResyncBrazePushSubscriptions
import com.torneren.android.app.push.UserPushSubscriptions
import com.torneren.android.app.push.UserPushSubscriptionsManager
import com.torneren.android.app.push.UserPushSubscriptionsStoreImpl
import com.torneren.android.app.push.velsarix.VelsarixNotificationOpenHandler
import com.torneren.android.app.utils.AndroidDeviceInfoProvider
import com.torneren.android.app.utils.AndroidDispatchers
import com.torneren.android.app.utils.BackgroundJobsController
import com.torneren.android.app.utils.BackgroundJobsControllerImpl
import com.torneren.android.app.utils.BrazeDeviceIdProvider
import com.torneren.android.app.utils.BrazeFollowMeManager
import com.torneren.android.app.utils.BrazeFollowMeWeatherUtils
import com.torneren.android.app.utils.BrazePushTokenProvider
import com.elnefen.android.hub.CoroutineDispatcherProvider
import com.torneren.android.app.utils.DeeplinkSolver
import com.torneren.android.app.utils.DeviceIdProvider
import com.torneren.android.app.utils.DeviceInfoProvider
import com.torneren.android.app.utils.HTVMapsInitializer
import com.torneren.android.app.utils.INavigator
import com.torneren.android.app.utils.LightningAlertManagerInterface
import com.torneren.android.app.utils.Navigator
import com.torneren.android.app.utils.PushTokenProvider
import com.torneren.android.app.utils.ResourceProvider
import com.torneren.android.app.utils.ResourceProviderImpl
import com.torneren.android.app.utils.ShareContentImpl
import com.torneren.android.app.utils.StationResourceResolver
import com.torneren.android.app.utils.StationResourceResolverImpl
import com.torneren.android.app.utils.StormAlertManagerInterface
import com.torneren.android.app.utils.TwcAlertManager
import com.torneren.android.app.utils.WeatherAlertsEnablerImpl
import com.torneren.android.app.utils.WeatherDrawableResolver
import com.torneren.android.app.utils.WeatherDrawableResolverImpl
import com.torneren.android.app.utils.ZipCodeRetrieverInterface
import com.torneren.android.app.utils.content.GetContentMeta
import com.torneren.android.app.utils.location.ActiveZipTracker
import com.torneren.android.app.utils.location.AddressResolver
import com.torneren.android.app.utils.location.AddressResolverImpl
import com.torneren.android.app.utils.location.FusedLocationApiHelper
import com.torneren.android.app.utils.location.GetLocationHelper
import com.torneren.android.app.utils.location.IActiveZipTracker
import com.torneren.android.app.utils.location.ILocationDisclaimerManager
import com.torneren.android.app.utils.location.IZipGetter
import com.torneren.android.app.utils.location.LocationDisclaimerManager
import com.torneren.android.app.utils.location.ZipGetter
import com.torneren.android.app.videoplayer.AmazonPrerollParamsFetcher
import com.torneren.android.app.videoplayer.CaptionPreferenceManager
import com.torneren.android.app.videoplayer.VideoPlayerFragmentProvider
import com.torneren.android.app.videoplayer.fragment.CoreVideoPlayerFragmentProvider
import com.torneren.android.app.videoplayer.openwrap.GetOpenWrapConfig
import com.torneren.android.app.videoplayer.openwrap.OpenWrapPrerollParamsFetcher
import com.torneren.android.cream_api.CreamRemoteDataSource
import com.torneren.android.cream_api.CreamService
import com.torneren.android.cream_api.CreamServiceFactory
import com.torneren.android.feature_article_details.domain.SetAutoplayVideos
import com.torneren.android.feature_article_details.ui.viewholders.related.RelatedContentAnalytics
import com.torneren.android.feature_author_details.domain.AuthorRepository
import com.torneren.android.feature_closings.domain.ClosingsRepository
import com.torneren.android.feature_gallery.presentation.IRecommendedGalleryChooser
import com.torneren.android.feature_gallery.presentation.ISlideShowCreator
import com.torneren.android.feature_gallery.presentation.RecommendedGalleryChooser
import com.torneren.android.feature_gallery.presentation.SlideShowCreator
import com.torneren.android.feature_gallery.ui.GalleryViewModel
import com.torneren.android.feature_location_disclaimer.domain.CheckLocationPermissions
import com.torneren.android.feature_location_disclaimer.domain.GetLocationDisclaimerInfo
import com.torneren.android.feature_location_disclaimer.presentation.LocationDisclaimerViewModel
import com.torneren.android.feature_nowcast.domain.GetNowcastPlaybackData
import com.torneren.android.feature_nowcast.presentation.NowcastViewModel
import com.torneren.android.feature_search.data.SearchResultsMapper
import com.torneren.android.feature_search.domain.GetSearchResults
import com.torneren.android.feature_search.domain.GetUrlForLinkContent
import com.torneren.android.feature_search.domain.SearchRepository
import com.torneren.android.feature_search.presentation.SearchViewModel
import com.torneren.android.feature_splash.SplashViewModel
import com.torneren.android.feature_widget.data.WidgetRemoteDataSource
import com.torneren.android.feature_widget.domain.WidgetDataUpdater
import com.torneren.android.feature_widget.domain.WidgetRepository
import com.torneren.android.feature_widget.schedule.WidgetScheduler
import com.torneren.android.feature_widget.ui.WidgetRemoteViewFactory
import com.torneren.android.feature_widget.ui.WidgetUIUpdater
import com.torneren.android.feature_widget.ui.WidgetViewPendingIntentCreator
import com.pubmatic.openwrap.POWConfiguration

import java.util.TimeZone
import java.util.concurrent.TimeUnit

import kotlinx.coroutines.Dispatchers

import okhttp3.OkHttpClient

import org.koin.android.ext.koin.androidApplication
import org.koin.android.ext.koin.androidContext
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.dsl.module

/**
 * Passed unchanged to SplashViewModel as totalSplashTime; the unit is whatever that view model
 * assumes.
 */
private const val TOTAL_SPLASH_TIME: Long = 3000
/**
 * Fixed at false and passed as the debug flag of every ComscoreWrapper built by its factory, so
 * switching it changes all wrappers at once.
 */
private val isDebug = false

// core dependencies used across the app
val appModule = module {
    // The same androidApplication() object is exposed under two types, here and on the next line;
    // each cast is checked when the type is first resolved and throws ClassCastException if the
    // running application class is not that subtype.
    single<Application> { androidApplication() as Application }
    single<HTVApplication> { androidApplication() as HTVApplication }
    // AndroidDispatchers is an object, so every consumer asking for CoroutineDispatcherProvider
    // shares that one instance.
    single<CoroutineDispatcherProvider> { AndroidDispatchers }
    single<ResourceProvider> { ResourceProviderImpl(androidContext()) }
    single<IHeaderLoader> { HeaderLoader() }
    single<ZennonexToggleConfig> { ZennonexToggleConfig(appConfigManager = get()) }
    single<ZennonexManager> {
        // The Braze device ID is read once, when the ZennonexManager singleton is created.
        val zennonex = ZennonexManager(
            stationCode = "wlwt",
            brazeDeviceId = Braze.getInstance(androidContext()).deviceId,
            ccpaRepository = get(),
            appConfigManager = get(),
            zennonexToggleConfig = get()
        )
        // Resolving ZennonexManager also pulls in the CCPA repository, the app config manager and
        // ZennonexToggleConfig, so those modules must be loaded.
        return@single zennonex
    }
    // Built from the HTVApplication registration above rather than androidContext(), so it depends
    // on that cast succeeding.
    single<ILocationDisclaimerManager> { LocationDisclaimerManager(get<HTVApplication>()) }
    // Registered under its concrete class, so consumers must ask for FirebaseAnalyticsManager
    // itself, as DeeplinkSolverImpl does.
    single { FirebaseAnalyticsManager(stationResourceResolver = get(), appContext = androidContext()) }
    // A fresh RelatedContentAnalytics is built for each request, so no state is shared between
    // requesters.
    factory { RelatedContentAnalytics() }
    // Uses Dispatchers.IO directly instead of the CoroutineDispatcherProvider, so swapping the
    // provider does not change where this tracker runs; its IZipGetter is built once, when the
    // singleton is.
    single<IActiveZipTracker> { ActiveZipTracker(androidContext(), Dispatchers.IO, preferences = get(), zipGetter = get()) }
    // Each new ZipGetter gets a new AddressResolverImpl, while the geohash setter resolves to the
    // application object through the BrazeGeoHashSetter entry.
    factory<IZipGetter> { ZipGetter(androidContext(), addressResolver = get(), brazeGeoHashSetter = get()) }
    factory { CheckLocationPermissions(androidContext()) }
    factory { GetLocationDisclaimerInfo(androidContext(), appConfigManager = get()) }
    // Singleton analytics service; AppConfigManagerImpl depends on it, so resolving the config
    // manager also creates this service and FirebaseAnalyticsManager.
    single<IAnalyticsService> { AnalyticsService(dispatchers = get(), firebaseAnalyticsManager = get()) }
    single<PermissionRequestInterceptor> { PermissionRequestInterceptorImpl(androidContext(), permissionStore = get()) }
    // As a singleton it keeps the TwcAlertManager and BrazeFollowMeManager produced by their
    // factories at its first creation, so later factory changes only affect new consumers.
    single<FusedLocationApiHelper> { FusedLocationApiHelper(androidContext(), dispatchers = get(), locationDisclaimerManager = get(), severeWeatherStore = get(), twcAlertManager = get(), brazeFollowMeManager = get()) }
    single<GetLocationHelper> { GetLocationHelper(dispatchers = get(), appContext = androidContext()) }
    // The parameter is named apiModePreferences and is resolved purely by its declared type.
    single<IAdService> { AdService(appContext = androidContext(),  dispatchers = get(), apiModePreferences = get())}
    // Resolves to the Application singleton, which must implement BrazeGeoHashSetter for this
    // block to compile, so geohash updates go to the application object.
    single<BrazeGeoHashSetter> { get<Application>() }
    factory { CheckAppVersionSupported(appConfigManager = get())}
    factory<AddressResolver> { AddressResolverImpl(context = androidContext()) }
    // Each fetcher resolves ConsentUtils, a singleton in ccpaModule, so the first preroll fetch
    // also builds the CCPA and Zennonex consent chain.
    factory { AmazonPrerollParamsFetcher(androidContext(),ccpaRepository = get(), consentUtils = get()) }
    // GetOpenWrapConfig is a factory, so each fetcher reads OpenWrap settings through its own use
    // case backed by the shared AppConfigManager.
    factory { OpenWrapPrerollParamsFetcher(androidContext(),getOpenWrapConfig = get()) }
    // The cast makes Koin register this factory under DeeplinkSolver, which is the type
    // HTVBrazeDeeplinkHandler and VelsarixNotificationOpenHandler request.
    factory {
        val appConfigManager = get<AppConfigManager>()
        // getAppConfig is passed as a lambda, so the solver reads appConfigManager.appConfig at
        // each call and sees config refreshes that happen after the solver was built.
        DeeplinkSolverImpl(
            fusedLocationHelper = get<FusedLocationApiHelper>(),
            getAppConfig = { appConfigManager.appConfig },
            firebaseAnalyticsManager = get<FirebaseAnalyticsManager>(),
            brazeAnalytics = get<BrazeAnalytics>(),
            ccpaHandler = get<CCPAHandler>(),
        ) as DeeplinkSolver
    }
    // Braze deeplink management
    single { HTVBrazeDeeplinkHandler(solver = get()) }
    // Velsarix deeplink management
    single { VelsarixNotificationOpenHandler(deeplinkSolver = get()) }
    // Builds a new slot provider on every request from the application context.
    factory<AmazonSlotProvider> { AmazonSlotProviderImpl(context = androidContext()) }
    // Parameterised factory: callers must pass the root ViewGroup with parametersOf(rootView), and
    // resolution fails without it; each call builds a new manager bound to that view.
    factory<INowcastViewsManager> { (rootView: ViewGroup) -> NowcastViewsManager(parentView = rootView, firebaseAnalyticsManager =  get(), analyticsService = get(), brazeAnalytics = get(), navigator = get()) }
    // A new resolver is built on each request; several blocks below use it only to look up string
    // resource ids such as the TWC site code, station URL and app name.
    factory<StationResourceResolver>{ StationResourceResolverImpl() }
    factory<WeatherDrawableResolver>{ WeatherDrawableResolverImpl() }
    // AuthorRepository, ContentRepository and ClosingsRepository are all satisfied by Api, which
    // must implement each interface; each singleton keeps whatever Api.getInstance() returned when
    // it was first resolved.
    single<AuthorRepository> { get<Api>() }
    single<ContentRepository> { get<Api>() }
    factory { GetContentMeta() }
    // Arguments are resolved positionally by the constructor's parameter types.
    factory { GetMagnumContent(get(), get()) }
    factory<VideoPlayerFragmentProvider> { CoreVideoPlayerFragmentProvider() }
    // Singleton, so caption preferences are read and written through one manager for the whole
    // process.
    single{ CaptionPreferenceManager(context = androidContext()) }
    factory<ShareContent>{ ShareContentImpl(analyticsService = get(), brazeAnalytics = get()) }
    // brazeInstance resolves through the Braze factory near the end of this module.
    single<BrazeAnalytics> { BrazeAnalyticsImpl(androidContext(), activeZipTracker =  get(), severeWeatherStore =  get(), getContentMeta = get(), brazeInstance = get(), dispatchers = get(), articlePreferences = get()) }
    single<ClosingsRepository> { get<Api>() }
    // The debug argument comes from the isDebug constant at the top of this file.
    factory { ComscoreWrapper(ccpaRepo = get(), debug = isDebug) }
    factory<BackgroundJobsController> { BackgroundJobsControllerImpl(context = androidContext()) }
    factory<GetAppInformation> { GetAppInformationImpl(androidContext()) }
    // Takes the WeatherDataGetter singleton from networkModule, which is DewyApi once its init has
    // run.
    factory { SetApiMode(apiStore = get(), apiState = get(), weatherDataGetter = get()) }
    factory { SetAutoplayVideos(articleDetailSettings = get(), braze = get()) }
    // The site code is read by taking the TWC site code resource id from StationResourceResolver
    // and loading that string from the application resources; the lightning manager below reads
    // the same string.
    factory<StormAlertManagerInterface> { StormAlertManager(siteCode = androidContext().getString(get<StationResourceResolver>().tWCSiteCodeResId), braze = get(), twcService = get(), severeWeatherStore = get(), appConfigManager = get(), getLocationHelper = get()) }
    factory<LightningAlertManagerInterface> { LightningAlertManager(siteCode = androidContext().getString(get<StationResourceResolver>().tWCSiteCodeResId), braze = get(), twcService = get(), severeWeatherStore = get(), appConfigManager = get(), getLocationHelper = get()) }
    // Each resolution builds a new storm manager and a new lightning manager, because both are
    // factories.
    factory<TwcAlertManager>{ TwcAlertManagerImpl(get<StormAlertManagerInterface>(), get<LightningAlertManagerInterface>(), get<IZipGetter>()) }
    factory { TwcService() }
    // Resolving ZipCodeRetrieverInterface builds a complete new TwcAlertManagerImpl, so
    // TwcAlertManagerImpl must implement this interface and no state is shared with other
    // TwcAlertManager users.
    factory<ZipCodeRetrieverInterface> { get<TwcAlertManager>()}
    // A new follow-me manager is built per request but shares the singleton ActiveZipTracker and
    // BrazeAnalytics.
    factory<BrazeFollowMeManager> { BrazeFollowMeWeatherUtils(activeZipTracker = get(), brazeGeoHashSetter = get(), brazeAnalytics = get()) }
    // SharedPreferences itself is defined once, in sharedPreferencesModule.
    single<UserPushSubscriptions.LocalStore> {
        // Serialises subscriptions with the shared AppGson.CUSTOM instance, so saved data depends
        // on that Gson's configuration.
        UserPushSubscriptionsStoreImpl(sharedPreferences = get(), gson = AppGson.CUSTOM)
    }
    // Singleton so every consumer reads the same subscription state that is backed by the local
    // store above.
    single<UserPushSubscriptionsManager> { UserPushSubscriptions(localStorage = get(), brazeAnalytics = get()) }
    // WeatherAlertsEnabler comes from weatherAlertsModule, so that module must be loaded for
    // resyncs to resolve.
    factory { ResyncBrazePushSubscriptions(userPushSubscriptionsManager = get(), severeWeatherStore = get(), weatherAlertsEnabler = get()) }
    factory { GetOpenWrapConfig(appConfigManager = get()) }
    // Braze.getInstance is called again on each resolution instead of the result being held as a
    // Koin singleton.
    factory { Braze.getInstance(androidContext()) }
    single { HTVMapsInitializer(appContext = androidContext()) }
    // Depends on the HTVMapsInitializer singleton above, so both share one initialiser for the
    // life of the container.
    single { MapMarkerBitmapStore(context = androidContext(), mapsInitializer = get()) }
    // applicationContext is resolved by the Context type from the container rather than through
    // androidContext().
    factory<AnimationSettingsChecker> { AnimationSettingsCheckerImpl(applicationContext = get()) }
}

//accesses api dependencies
val networkModule = module {
    // DewyApi is an object; also runs init exactly once, on first resolution, with the cache
    // directory and the API mode stored at that moment. Later mode changes do not re-run this
    // block.
    single<WeatherDataGetter> {
        DewyApi.also {
            val store = get<ApiModeStore>()
            it.init(androidContext().cacheDir, store.apiMode)
        }
    }
    // Calls Api.getInstance() on every resolution; whether that returns the same object each time
    // is decided inside Api.
    factory { Api.getInstance() }
    single<ApiService> {
        // activeZipProvider is a lambda, so the active zip is read from the tracker at each use
        // instead of being fixed at creation. The platform header joins the OS name, release and
        // SDK level with a fixed final segment, e.g. release 14 and SDK 34 give
        // "android/14/34/5.7.90".
        ApiServiceImpl(
            activeZipProvider = { get<IActiveZipTracker>().activeZip },
            platformCodeHeader = ("android" + "/" + Build.VERSION.RELEASE + "/" + Build.VERSION.SDK_INT + "/" + "5.7.90"),
            weatherDataGetter = get())
    }
    // The cast registers the singleton under GetApiState, which is the type GetCREamUrl and
    // SetApiMode resolve.
    single { GetApiStateImpl(androidContext(), apiModeStore = get()) as GetApiState }
    // Shared HTTP client: the CCPA API factory and the CREam service factory both resolve it, so
    // its 10 second connect timeout, 15 second read timeout and LogInterceptor apply to both. The
    // deeplink service builds its own client instead.
    single {
        OkHttpClient.Builder().connectTimeout(10, TimeUnit.SECONDS)
        .readTimeout(15, TimeUnit.SECONDS)
        .addInterceptor(LogInterceptor())
        .build()
    }
    factory { GenericService() }
}

val appConfigModule = module {
    // Reads the fallback app config bundled as the raw resource appconfig_default.
    factory { AppConfigBakedJsonSource(context = androidContext(), jsonRawResourceId = R.raw.appconfig_default)}
    factory { AppConfigDeviceStorageSource(context = androidContext())}
    // Combines three sources: the bundled JSON, the network through Api, and device storage as the
    // writable cache. Being a singleton, it keeps the factory-made sources from its first
    // creation.
    single<AppConfigRepo> {
        AppConfigRepoImpl(bakedJsonSource = get<AppConfigBakedJsonSource>(), networkSource = get<Api>(), writableSource = get<AppConfigDeviceStorageSource>())
    }
    // Every feature that calls get() for AppConfigManager shares this one manager and therefore
    // the same loaded config.
    single<AppConfigManager> {
        AppConfigManagerImpl(appConfigRepo = get(), analyticsService = get())
    }
}

val ccpaModule = module {
    // A new API object is built per resolution, but every one runs over the shared OkHttpClient
    // from networkModule.
    factory<CCPACloudFunctionApi> { CCPAApiFactory(okHttpClient = get()).build() }
    factory { CCPARemoteDataSource(ccpaApi = get()) }
    // All three arguments are resolved positionally by the constructor's parameter types.
    single<CCPARepository> { CCPARepositoryImpl(get(), get(), get()) }
    factory { GetCCPASettingsForStation(appConfigManager = get()) }
    factory<CCPAConsentUpdater> { CCPAConsentUpdaterImpl(updaterUseCase = get()) }
    factory<ComscoreConsent> { ComscoreConsentImpl(comscoreWrapper = get()) }
    // Reads POWConfiguration.getInstance() each time a provider is built.
    factory<PrivacyConfigProvider> { PrivacyConfigProviderImpl(POWConfiguration.getInstance()) }
    // Unlike ZennonexManager, this reads the Braze device ID each time a new use case is created.
    factory { UpdateUserOptOutOfSaleStatusForOneTrust(deviceId = Braze.getInstance(androidContext()).deviceId, repository = get()) }
    // ConsentUtils and CCPAHandler are singletons, and ConsentUtils depends on CCPAHandler. Both
    // are built once and share ZennonexManager.
    single { ConsentUtils(ccpaHandler = get(), ccpaRepository = get(), updateUserOptOutOfSaleStatusForOneTrust = get(), zennonexManager = get(), comscoreWrapper = get(), privacyConfigProvider = get(), zennonexToggleConfig = get()) }
    // Needs INavigator from navigationModule; DeeplinkSolverImpl and SettingsViewModel receive
    // this same handler instance.
    single { CCPAHandler(zennonexToggleConfig = get(), zennonexManager = get(), navigator = get()) }
}

val navigationModule = module {
    // Navigator is an object exposed as INavigator, so all navigation requests go through that
    // single object.
    single { Navigator as INavigator }
}

val viewmodelModule = module {
    // viewModel definitions give each ViewModel owner its own instance, which Android keeps across
    // configuration changes.
    viewModel { AppbarViewModel(dispatchers = get(), animationSettingsChecker = get()) }
    // The splash length comes from TOTAL_SPLASH_TIME; onboardingStore is resolved by its
    // constructor type.
    viewModel { SplashViewModel(dispatchers = get(), onboardingStore = get(), totalSplashTime = TOTAL_SPLASH_TIME, appConfigManager = get()) }
}

val deeplinkModule = module {
    // Builds a dedicated client from DeeplinkServiceImpl.createDefaultClient() and a fixed base
    // URL, so the shared OkHttpClient timeouts and logging do not apply here.
    factory<DeeplinkService> { DeeplinkServiceImpl(okHttpClient = DeeplinkServiceImpl.createDefaultClient(), baseUrl = "https://www.google.com") }
    // The API object is produced by the service's createService from the interface class, and a
    // new one is made on each resolution.
    factory<DeeplinkApi> { get<DeeplinkService>().createService(DeeplinkApi::class.java) }
    factory { DeeplinkRemoteDataSource(deeplinkApi = get()) }
    // Being a singleton, the repository keeps the one remote data source and API built at its
    // first resolution.
    single<DeeplinkRepository> { DeeplinkRepositoryImpl(deeplinkRemoteDataSource = get()) }
}

val settingsModule = module {
    single<DeviceInfoProvider> { AndroidDeviceInfoProvider() }  // todo - move out of settings module?
    single<PushTokenProvider> { BrazePushTokenProvider() }
    single<DeviceIdProvider> { BrazeDeviceIdProvider() }
    // The device id shown on the settings screen comes from the BrazeDeviceIdProvider singleton.
    factory { GetSettingsScreenConfig(context = androidContext(), appConfigManager = get(), deviceIdProvider = get()) }
    // Gathers app information, config, device info, push token and resources, so every provider
    // used here must be resolvable when the use case is built.
    factory { GetBugReportEmailInfo(context = androidContext(), getAppInformation = get(), configManager = get(), deviceInfoProvider = get(), pushTokenProvider = get(), resourceProvider = get()) }
    factory { GetSendTipsEmailInfo(configManager = get(), resourceProvider = get()) }
    // SettingsViewModel gets both SetApiMode and the ApiModeStore, and shares the CCPAHandler
    // singleton with deeplink handling.
    viewModel { SettingsViewModel(dispatchers = get(),
        apiModeStore = get(), setApiMode = get(), getSettingsConfig = get(), getBugReportEmailInfo = get(), getSendTipsEmailInfo = get(), setAutoplayVideos = get(), getAppInformation = get(), ccpaHandler = get(), zennonexToggleConfig = get()
    ) }
}

val locationDisclaimerModule = module {
    // The disclaimer manager is the singleton from appModule, so disclaimer state is shared with
    // FusedLocationApiHelper.
    viewModel { LocationDisclaimerViewModel(dispatchers = get(), checkLocationPermissions = get(), locationDisclaimerManager = get(), getDisclaimerInfo = get(), firebaseAnalyticsManager = get()) }
}

val severeWeatherModule = module {
    // Receives the same dependency set as LocationDisclaimerViewModel, including the shared
    // disclaimer manager singleton.
    viewModel { SevereWeatherAlertsViewModel(
        dispatchers = get(),
        checkLocationPermissions = get(),
        locationDisclaimerManager = get(),
        getDisclaimerInfo = get(),
        firebaseAnalyticsManager = get()
    )}
}

val searchModule = module {
    // The cast to SearchRepository happens at runtime on each resolution and throws if the Api
    // instance does not implement it.
    factory { get<Api>() as SearchRepository }
    // The default time zone is read when each mapper is built, so a device zone change only
    // reaches mappers created afterwards.
    factory { SearchResultsMapper(tz = TimeZone.getDefault()) }
    factory { GetSearchResults(searchRepository = get(), mapper = get()) }
    // Depends on GetMagnumContent from appModule, which in turn uses ContentRepository, which is
    // Api.
    factory<GetUrlForLinkContent> { GetUrlForLinkContent(getMagnumContent = get()) }
    viewModel { SearchViewModel(coroutineDispatcherProvider = get(), getSearchResults = get(), getUrlForLinkContent = get()) }
}

val weatherAlertsModule = module {
    // A new enabler is built per request; each one gets a new TwcAlertManager and so new storm and
    // lightning managers.
    factory<WeatherAlertsEnabler> { WeatherAlertsEnablerImpl(context = androidContext(), twcAlertManager = get(), brazeAnalytics = get(), severeWeatherStore = get()) }
}

val creamModule = module {
    // Uses GetApiState to build the CREam URL, so the result follows the stored API mode.
    factory { GetCREamUrl(context = androidContext(), getApiState = get()) }
    // The service is built on the shared OkHttpClient each time it is resolved.
    factory { CreamServiceFactory.build(okHttpClient = get()) }
    factory { CreamRemoteDataSource(api = get()) }
    factory { VideoRecommendationMapper() }
    // Video recommendations are mapped through ContentRepository, which resolves to the Api
    // singleton registration.
    factory { ProcessVideoRecommendations(
        dispatchers = get(),
        contentRepository = get(),
        mapper = get()
    ) }
    // Being a singleton, the repository holds one URL use case, data source and processor, all
    // taken from the factories above at first resolution.
    single {
        CreamRecommendationsRepository(
            getCREamUrl = get(),
            creamRemoteDataSource = get(),
            processVideoRecommendations = get()
        )
    }
}

val nowcastModule = module {
    // The station URL string is looked up from the resource id given by StationResourceResolver
    // when each use case is created.
    factory { GetNowcastPlaybackData(
        stationUrl = androidContext().getString(get<StationResourceResolver>().stationWebsiteUrlResId),
        ccpaRepository = get(),
        headerLoader = get(),
        appConfigManager = get())
    }
    // The app name is loaded from the resource id given by StationResourceResolver, in the same
    // way as the station URL.
    viewModel<NowcastViewModel> {
        NowcastViewModel(dispatchers = get(),
            appName = androidContext().getString(get<StationResourceResolver>().appNameResId),
            getNowcastPlaybackData = get()) }

}

val galleryModule = module {
    // Both gallery helpers are factories, so each SlideShowCreator gets its own chooser over the
    // same galleryStore type.
    factory<IRecommendedGalleryChooser> { RecommendedGalleryChooser(galleryStore = get()) }
    factory<ISlideShowCreator> { SlideShowCreator(recommendedGalleryChooser = get()) }
    // analytics is resolved by the constructor's declared type, shared with every other consumer
    // of that registration.
    viewModel { GalleryViewModel(coroutineDispatcherProvider = get(),
        galleryStore = get(),
        analytics = get(),
        slideshowCreator = get(),
        appConfigManager = get()) }
}

val widgetModule = module {
    // AppWidgetManager.getInstance is called on every resolution with the application context.
    factory { AppWidgetManager.getInstance(androidContext()) }
    factory<WidgetViewPendingIntentCreator> { WidgetViewPendingIntentCreatorImpl() }
    factory<WidgetRemoteDataSource> { get<Api>() }
    // Combines the Api-backed remote source with widgetDataStore, resolved by its type.
    factory<WidgetRepository> { WidgetRepository(widgetRemoteDataSource = get(), widgetDataStore = get()) }
    factory<WidgetDataUpdater> { WidgetDataUpdater(widgetRepository = get()) }
    // Each UI updater gets its own AppWidgetManager and a new remote view factory.
    factory<WidgetUIUpdater> { WidgetUIUpdater(context = androidContext(), appWidgetManager = get(), widgetRemoteViewFactory = get()) }
    // Uses the same station code as the ZennonexManager organization code.
    factory<WidgetScheduler> { WidgetScheduler("wlwt") }
    // Stateless factory; a new instance is built for each WidgetUIUpdater.
    factory<WidgetRemoteViewFactory> { WidgetRemoteViewFactory() }
}
