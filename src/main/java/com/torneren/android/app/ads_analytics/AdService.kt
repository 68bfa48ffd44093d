/*
 * Looks up the device advertising ID on the IO dispatcher as soon as the service is created, and
 * caches the ID with its limit-ad-tracking flag. getAdId never blocks: it returns the cached
 * value, which may still be empty, and starts another lookup when the value is empty and none is
 * running. getArgSite maps the stored API mode to a station name.
 */
package com.torneren.android.app.ads_analytics

import android.content.Context
import com.google.android.gms.ads.identifier.AdvertisingIdClient
import com.torneren.android.app.R
import com.elnefen.android.hub.CoroutineDispatcherProvider
import com.torneren.android.app.utils.kotlinextensions.LOG_TAG
import com.torneren.android.app.utils.preferences.ApiModePreferences
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import timber.log.Timber

class AdService(private val appContext: Context,
                dispatchers : CoroutineDispatcherProvider,
                private val apiModePreferences: ApiModePreferences) : IAdService, CoroutineScope {
    /**
     * Set before the coroutine starts and cleared in finally, so a failed lookup lets the next
     * getAdId retry.
     */
    private var gettingAdID : Boolean = false
    private var isLimitAdTrackingEnabled = false
    private var id = ""
    /**
     * SupervisorJob keeps one failed lookup from cancelling the scope for later ones.
     */
    override val coroutineContext: CoroutineContext =  SupervisorJob() + dispatchers.io

    init {
        getAdvertisingId()
    }

    override fun isLimitAdTrackingEnabled(): Boolean {
        return isLimitAdTrackingEnabled
    }

    fun setLimitAdTrackingEnabled(isLimitAdTrackingEnabled: Boolean) {
        this.isLimitAdTrackingEnabled = isLimitAdTrackingEnabled
    }

    override fun getAdId(): String {
        // Right after construction this usually returns "", because the lookup is still running.
        if ((id.isEmpty()) && (!gettingAdID)) {
            getAdvertisingId()
        }
        return id
    }

    private fun getAdvertisingId() {
        gettingAdID = true
        launch {
            try {
                val adInfo: AdvertisingIdClient.Info = AdvertisingIdClient.getAdvertisingIdInfo(appContext)
                handleAdIdObtained(adInfo)
            } catch (e: Exception) {
                // log error
                Timber.tag(LOG_TAG).e(e, "AdService error")
            } finally {
                gettingAdID = false
            }
        }
    }

    private fun handleAdIdObtained(adInfo: AdvertisingIdClient.Info) {
        Timber.tag(LOG_TAG).d("AdService getting adInfo id = ${adInfo.id}")
        // A null ID is stored as "", so the next getAdId call starts a new lookup.
        id = adInfo.id ?: ""
        setLimitAdTrackingEnabled(adInfo.isLimitAdTrackingEnabled)
    }

    override fun getArgSite(context: Context): String {
        val site = apiModePreferences.apiMode
        val prod = context.getString(R.string.api_station)
        // Only the exact value "prod" maps to the api_station resource. Any other mode string is
        // returned as it is.
        return if ("prod" == site) {
            prod
        } else {
            site
        }
    }
}
