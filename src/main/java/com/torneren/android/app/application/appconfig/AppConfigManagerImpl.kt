/*
 * Keeps the current AppConfig in memory and announces each new one as a sticky
 * AppConfigUpdatedEvent. initialize loads a config synchronously by trying device storage, then
 * the baked-in file, then the API, and throws if all three fail. It then adds the ticker to the
 * process lifecycle and registers this object on the event bus. An ApiConfigEvent starts the
 * ticker, and each tick launches a background API fetch. A fetched config that differs from the
 * held one is stored through the repo and then published. The config field is shared by the
 * blocking init path and the tick coroutines.
 */
package com.torneren.android.app.application.appconfig

import androidx.lifecycle.ProcessLifecycleOwner
import com.elnefen.android.hub.Either.Left
import com.elnefen.android.hub.Either.Right
import com.elnefen.android.hub.LOG_TAG as hubLogTag
import com.elnefen.android.hub.error
import com.elnefen.android.hub.value
import com.elnefen.android.hub.androidutils.miscellaneous.LOG_TAG
import com.elnefen.magnumapi.network.model.config.AppConfig
import com.torneren.android.app.ads_analytics.IAnalyticsService
import com.torneren.android.app.support.events.ApiConfigEvent
import com.torneren.android.app.support.events.AppConfigUpdatedEvent
import com.torneren.android.app.support.events.postStickyEvent
import com.torneren.android.app.support.events.registerToEventBus
import com.torneren.android.app.utils.LifecycleAwareTicker
import kotlinx.coroutines.CoroutineName
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import org.greenrobot.eventbus.Subscribe
import timber.log.Timber
import kotlin.coroutines.CoroutineContext

class AppConfigManagerImpl(
    private val appConfigRepo: AppConfigRepo,
    private val analyticsService: IAnalyticsService
) : AppConfigManager, CoroutineScope {

    /**
     * Built lazily on first use. SupervisorJob keeps one failed launched fetch from cancelling the
     * scope and later ticks, and Dispatchers.Default keeps fetches off the calling thread.
     */
    override val coroutineContext: CoroutineContext by lazy {
        Dispatchers.Default + SupervisorJob() + CoroutineName(hubLogTag)
    }

    private val ticker: LifecycleAwareTicker by lazy {
        // 900000 ms is 15 × 60 × 1000, so ticks are 15 minutes apart. The ticker is created
        // lazily, here when initialize first adds it as an observer.
        LifecycleAwareTicker(period = 900000L, onTick = ::updateFromServer)
    }

    /**
     * Stays null until initialize has loaded a source. It is written both from the blocking init
     * and from coroutines on Dispatchers.Default.
     */
    private var config: AppConfig? = null

    override val appConfig: AppConfig?
        get() = this.config

    /**
     * Get the currently loaded AppConfig.
     */
    fun getConfig() = this.config

    /**
     * Ensures every subscriber has received the latest AppConfig up to this point.
     */
    override fun initialize() {

        // Initialize.
        runBlocking {
            // runBlocking holds the calling thread until a config is set or the exception from
            // initAppConfig propagates. A normal return from initialize therefore means appConfig
            // is non-null.
            initAppConfig()
        }

        // Register to refresh every 15 minutes.
        ProcessLifecycleOwner.get().lifecycle.addObserver(ticker)

        // Register to API config events.
        registerToEventBus()
    }

    @Subscribe
    fun onApiConfigEvent(event: ApiConfigEvent) {
        // Polling is started from this handler, on each ApiConfigEvent, not from initialize.
        ticker.start()
    }

    /**
     * Sources are tried in a fixed order and the first Right wins; each return stops later sources
     * from being read. For example, if device storage fails and the baked-in file loads, the API
     * is never called.
     */
    private suspend fun initAppConfig() {

        // Load from disk.
        when(val loadFromDeviceStorageResult = appConfigRepo.loadFrom(ConfigSource.DeviceStorage)) {
            is Right -> {
                // Timber.tag sets the tag only for the next log call on the same thread, so it is
                // repeated before each log.
                Timber.tag(LOG_TAG)
                Timber.d("Initialized AppConfig from device storage.")
                onNewConfig(loadFromDeviceStorageResult.value)
                return
            }
            is Left -> {
                Timber.tag(LOG_TAG)
                Timber.w(loadFromDeviceStorageResult.error, "Failed to initialize AppConfig from device storage")
            }
        }

        // If unable to load from disk, fall back to baked in json.
        when(val loadFromResource = appConfigRepo.loadFrom(ConfigSource.BakedInFile)) {
            is Right -> {
                Timber.tag(LOG_TAG)
                Timber.d("Initialized AppConfig from baked in JSON.")
                onNewConfig(loadFromResource.value)
                return
            }
            is Left -> {
                Timber.tag(LOG_TAG)
                Timber.w(loadFromResource.error, "Failed to initialize AppConfig from baked in JSON")
            }
        }

        // If unable to load from disk/resource, fall back to API.
        when(val loadFromApi = appConfigRepo.loadFrom(ConfigSource.Api)) {
            is Right -> {
                Timber.tag(LOG_TAG)
                Timber.d("Initialized AppConfig from API.")
                onNewConfig(loadFromApi.value)
                return
            }
            is Left -> {
                Timber.tag(LOG_TAG)
                Timber.w(loadFromApi.error, "Failed to initialize AppConfig from API")
            }
        }

        // This should never happen.
        throw RuntimeException("error loading config: could not load from device, resource, or API!")
    }

    /**
     * Pulls new AppConfig from the server.
     * If the new config contains any changes, posts a sticky AppConfigUpdatedEvent event.
     */
    internal fun updateFromServer(tick: Int) {
        Timber.tag(LOG_TAG)
        Timber.d("updateFromServer")

        // The tick count is not used. The fetch runs in this manager's scope, so the tick callback
        // returns without waiting.
        launch {
            try {
                when (val loadFromApi = appConfigRepo.loadFrom(ConfigSource.Api)) {
                    is Right -> {
                        Timber.tag(this@AppConfigManagerImpl.LOG_TAG)
                        Timber.d("Loaded AppConfig from API successfully")

                        // Only post an event if the config changed.
                        val newConfig = loadFromApi.value

                        // Equality as defined by AppConfig decides here. A config equal to the
                        // held one skips both the store and the event.
                        if (newConfig == this@AppConfigManagerImpl.getConfig()) {
                            return@launch
                        }

                        // Propagate new config.
                        appConfigRepo.store(newConfig)
                        // The store happens before onNewConfig, so the persisted copy is written
                        // before subscribers see the change. If store throws, the catch below logs
                        // it and the in-memory config stays unchanged.
                        onNewConfig(newConfig)
                    }
                    is Left -> {
                        Timber.tag(LOG_TAG)
                        Timber.w(loadFromApi.error, "Could not load new AppConfig from API")
                    }
                    else -> {
                        Timber.tag(LOG_TAG)
                        Timber.w(null as Throwable?, "Unknown result type from API load")
                    }
                }
            } catch (exception: Exception) {
                Timber.tag(LOG_TAG)
                Timber.w(exception, "Error updating config from server")
            }
        }
    }

    /**
     * The field is set before posting, so subscribers that read appConfig in their handler see the
     * new value. Because the event is sticky, later registrants also receive the last config.
     */
    private fun onNewConfig(newConfig: AppConfig) {
        config = newConfig
        postStickyEvent(AppConfigUpdatedEvent(newConfig))
    }

    /**
     * Whether the ticker is active (polling for new configs)
     */
    internal fun isTickerActive() = ticker.isActive
}
