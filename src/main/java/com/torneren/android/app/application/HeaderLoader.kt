/*
 * Keeps the most recent header alert data from the API and broadcasts it as a sticky event.
 * `initialize` attaches the ticker to the process lifecycle and subscribes to the event bus. An
 * API config event or `triggerUpdate` starts the ticker, and each tick launches a fetch on the
 * Default dispatcher. A successful result that differs by hash replaces `cachedData`, posts
 * `HeaderDataUpdatedEvent` and resets the tick delay.
 */
package com.torneren.android.app.application

import androidx.lifecycle.ProcessLifecycleOwner
import com.elnefen.magnumapi.network.Success
import com.elnefen.magnumapi.network.model.data.HeaderAlertsData
import com.torneren.android.app.data.IHeaderLoader
import com.torneren.android.app.data.network.Api
import com.torneren.android.app.support.events.ApiConfigEvent
import com.torneren.android.app.support.events.HeaderDataUpdatedEvent
import com.torneren.android.app.support.events.postStickyEvent
import com.torneren.android.app.support.events.registerToEventBus
import com.torneren.android.app.utils.LifecycleAwareTicker
import com.torneren.android.app.utils.kotlinextensions.LOG_TAG
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineName
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import org.greenrobot.eventbus.Subscribe
import timber.log.Timber

class HeaderLoader : IHeaderLoader, CoroutineScope {

    override var cachedData: HeaderAlertsData? = null
        private set

    override val coroutineContext: CoroutineContext by lazy {
        // The SupervisorJob keeps one failed fetch from cancelling the scope's other launched
        // fetches.
        Dispatchers.Default + SupervisorJob() + CoroutineName(LOG_TAG)
    }

    /**
     * the ticker used to periodically update the header data when the app is active
     */
    private val ticker: LifecycleAwareTicker by lazy {
        // 60000 ms is only the starting period; `onNewHeader` overwrites `delayMs` after each
        // changed header.
        LifecycleAwareTicker(
            period = 60000L,
            onTick = { tick -> updateFromServer(tick) }
        )
    }


    override fun initialize() {
        ProcessLifecycleOwner.get().lifecycle.addObserver(ticker)
        registerToEventBus()
    }

    @Suppress("UNUSED_PARAMETER")
    @Subscribe
    fun onApiConfigEvent(event: ApiConfigEvent) {
        triggerUpdate()
    }

    override fun triggerUpdate() {
        ticker.start()
    }

    private fun updateFromServer(tick: Int) {
        launch {
            Timber.tag(this@HeaderLoader.LOG_TAG)
            Timber.i("Getting new Header")
            // Any non-Success result is ignored, so `cachedData` and the delay keep their previous
            // values.
            when (val result = Api.getInstance().getHeader()) {
                is Success -> {
                    // only update if something actually changed
                    if (null == cachedData || result.data.hashCode() != cachedData.hashCode()) {
                        onNewHeader(result.data)
                    }
                }
                else -> Unit
            }
        }
    }

    private fun onNewHeader(newHeaderData: HeaderAlertsData) {
        Timber.tag(LOG_TAG)
        Timber.i("Got new header")
        cachedData = newHeaderData
        postStickyEvent(HeaderDataUpdatedEvent(newHeaderData))

        // if the api included a reload time, use that, otherwise use the default time
        val periodSec = cachedData?.alertbar?.reload?.takeIf { t -> t > 0 }
            ?: 60
        // Reload 30 gives 30000 ms; a null, zero or negative reload falls back to 60, giving 60000
        // ms.
        ticker.delayMs = 1000L * periodSec
    }
}
