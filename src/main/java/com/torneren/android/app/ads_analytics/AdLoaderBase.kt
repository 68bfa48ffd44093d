/*
 * Gives banner ad loaders their shared setup: an AdManagerAdView built with a unit id, sizes and
 * listener, plus key-value targeting for each request. Targeting comes from three sources: the
 * position, page type and coid fixed at construction; the section and subsection of the meta; and
 * the bid key-values that makeNetworkExtrasBundleFrom turns into the Bundle addCustomParams reads.
 * The activity is held weakly, so its meta can be read only while the activity is alive.
 */
package com.torneren.android.app.ads_analytics

import android.content.Context
import android.os.Bundle
import com.amazon.device.ads.DTBAdResponse
import com.elnefen.magnumapi.network.model.data.Meta
import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.AdSize
import com.google.android.gms.ads.admanager.AdManagerAdRequest
import com.google.android.gms.ads.admanager.AdManagerAdView
import com.torneren.android.app.application.HTVActivity
import java.lang.ref.WeakReference

/**
 * What the banner loaders share: the request's sizes, position, page type and content id, the
 * key-values every ad request carries, and the Google ad view they load into.
 */
abstract class AdLoaderBase(
    activity: HTVActivity,
    val adSizes: Array<AdSize>,
    val providedMeta: Meta?,
    val pos: String,
    val pgType: String,
    val coid: String?
) {
    /**
     * Held weakly, so a loader that outlives the activity does not keep it in memory.
     */
    private val activityReference = WeakReference(activity)

    /** Adds the page's key-values and the bidders' [networkExtras] to the ad request. */
    fun addCustomParams(adRequestBuilder: AdManagerAdRequest.Builder, networkExtras: Bundle?) {
        // providedMeta wins. Without it, the activity's current meta is used. If the activity is
        // gone, there is no meta, and section and subsection are not sent.
        val meta = providedMeta ?: activityReference.get()?.meta
        adRequestBuilder.addCustomTargeting(ARG_POS, listOf(pos))
        adRequestBuilder.addCustomTargeting(ARG_PAGE, listOf(pgType))
        // Keys are added only for non-null values. Example: coid "123" with no meta sends only
        // pos, page and coid.
        coid?.let { adRequestBuilder.addCustomTargeting(ARG_COID, listOf(it)) }
        meta?.section?.let { adRequestBuilder.addCustomTargeting(ARG_SECT, listOf(it)) }
        meta?.subsection?.let { adRequestBuilder.addCustomTargeting(ARG_SUB, listOf(it)) }
        // Copies only keys whose value is a string list; Bundle returns null for any other type,
        // so those keys are skipped.
        networkExtras?.keySet()?.forEach { key ->
            networkExtras.getStringArrayList(key)?.let { adRequestBuilder.addCustomTargeting(key, it) }
        }
    }

    /** The bid's key-values, as the extras bundle of the ad request. */
    fun makeNetworkExtrasBundleFrom(response: DTBAdResponse): Bundle = Bundle().apply {
        // Each bid parameter becomes a string list under its own key, which is the form
        // addCustomParams reads back.
        response.defaultDisplayAdsRequestCustomParams.forEach { (key, values) ->
            putStringArrayList(key, ArrayList(values))
        }
    }

    /**
     * Builds and configures the view but makes no request; the caller loads the ad.
     */
    fun buildAdView(
        activity: Context,
        adSizes: Array<AdSize>,
        adUnitId: String,
        adListener: AdListener?
    ): AdManagerAdView = AdManagerAdView(activity).also {
        it.adUnitId = adUnitId
        it.adSizes = adSizes
        it.adListener = adListener
    }
}
