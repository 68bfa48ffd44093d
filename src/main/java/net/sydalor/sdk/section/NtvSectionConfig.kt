/*
 * Binds one section URL to the core section layer. It forwards core callbacks to an optional
 * adapter, prefetches ads into the core cache, and keeps per-container trackers that it can
 * release singly or all together.
 */
package net.sydalor.sdk.section

import android.view.View
import android.view.ViewGroup
import com.sydalor.core.CoreAdDataWrapper
import com.sydalor.core.CoreCache
import com.sydalor.core.CoreRequestService
import com.sydalor.core.CoreSectionCache
import com.sydalor.core.CoreSectionWrapper
import com.sydalor.core.Log
import net.sydalor.sdk.NtvAdData
import net.sydalor.sdk.NtvSectionAdapter
import net.sydalor.sdk.analytics.NtvTracker

internal class NtvSectionConfig(private val sectionUrl: String): CoreSectionWrapper {
    override fun getSectionCache(): CoreSectionCache {
        return coreSection
    }

    private var adapter: NtvSectionAdapter? = null
    /**
     * Must be assigned before getSectionCache is called; otherwise reading a lateinit property
     * throws.
     */
    lateinit var coreSection: CoreSectionCache
    /**
     * Keyed by container, and iterated in insertion order when everything is released.
     */
    val trackers: LinkedHashMap<Any, NtvTracker> = linkedMapOf<Any, NtvTracker>()


    fun getAdapter(): NtvSectionAdapter? {
        return adapter
    }

    internal fun setAdapter(param: NtvSectionAdapter?) {
        this.adapter = param
    }

    fun getSectionUrl(): String {
        return sectionUrl
    }

    /**
     * Invalid ads are dropped without being cached, while failures are logged and cached as errors
     * under the section URL.
     */
    override fun triggerNextPrefetch() {
        CoreRequestService.requestAd(sectionUrl, null, null, null, {
            val adData = NtvAdData(it)
            if (!adData.isInvalid()) {
                CoreCache.cacheAd(adData, sectionUrl, null, null)
            }
        },{ throwable ->
            Log.error("Failed to prefetch ad",throwable)
            CoreCache.cacheError(sectionUrl, null, null, null, throwable)
        })
    }
    override fun notifyAdReceived(newAd: Boolean) {
        adapter?.didReceiveAd(newAd, sectionUrl)
    }

    /**
     * Forwards only when location is an Int, adData is NtvAdData and container is a ViewGroup; any
     * other combination does nothing.
     */
    override fun assignAdToLocation(adData: CoreAdDataWrapper, location: Any, container: Any) {
        (location as? Int)?.takeIf {
            (adData as? NtvAdData) != null && container as? ViewGroup != null
        }?.let {
            adapter?.didAssignAdToLocation(it, adData as NtvAdData, sectionUrl, container as ViewGroup)
        }
    }

    override fun notifyAdFailed(location: Any?, view: Any?, container: Any?, error: Any?) {
        // error becomes null when it is not a Throwable.
        adapter?.didFailAd(sectionUrl, location as Int?, view as View?, container as ViewGroup?, error as? Throwable)
    }

    /**
     * A ViewGroup container releases and removes only its own tracker; a null or non-ViewGroup
     * argument releases every tracker and empties the map.
     */
    override fun releaseTracker(container: Any?) {
        if(container != null && container as? ViewGroup != null) {
            val tracker = trackers.get(container as ViewGroup)
            tracker?.release()
            trackers.remove(container as ViewGroup)
            return
        }
        for(tracker in trackers.values) {
            tracker.release()
        }
        trackers.clear()
    }
}
