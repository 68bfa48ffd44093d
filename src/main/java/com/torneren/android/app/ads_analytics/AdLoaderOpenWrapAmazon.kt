/*
 * Builds PubMatic OpenWrap banner views that serve through a Google Ad Manager event handler and
 * adds Amazon bidding targeting to the GAM request. loadNewAdRequest creates or reuses a
 * POBBannerView, wires its listeners and starts loading. After the OpenWrap bid succeeds or fails,
 * loadAmazonBids fetches Amazon parameters on the main dispatcher, stores them in partnerTargeting
 * and networkExtras, and then calls proceedToLoadAd. The event handler's config listener then
 * copies that stored state into the AdManagerAdRequest.Builder and clears the targeting map, so
 * fetching must finish before the request is configured.
 */
package com.torneren.android.app.ads_analytics

import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout

import com.google.android.gms.ads.AdSize
import com.google.android.gms.ads.admanager.AdManagerAdRequest
import com.google.android.gms.ads.admanager.AdManagerAdView
import com.elnefen.android.hub.androidutils.miscellaneous.LOG_TAG
import com.elnefen.android.hub.onFailure
import com.elnefen.android.hub.onSuccess
import com.elnefen.magnumapi.network.model.data.Meta
import com.torneren.android.app.application.HTVActivity
import com.torneren.android.app.ccpa.CCPARepository
import com.torneren.android.app.consent.ConsentUtils
import com.torneren.android.app.utils.fetchAmazonBiddingParams
import com.torneren.android.app.utils.mapAdSizesToDTBAdSizes
import com.pubmatic.sdk.common.POBAdSize
import com.pubmatic.sdk.common.POBError
import com.pubmatic.sdk.openwrap.banner.POBBannerView
import com.pubmatic.sdk.openwrap.banner.POBBannerView.POBBannerViewListener
import com.pubmatic.sdk.openwrap.core.POBBid
import com.pubmatic.sdk.openwrap.core.POBBidEvent
import com.pubmatic.sdk.openwrap.core.POBBidEventListener
import com.pubmatic.sdk.openwrap.eventhandler.dfp.DFPBannerEventHandler

import java.lang.ref.WeakReference

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

import timber.log.Timber

/**
 * Loads OpenWrap banners through a GAM event handler and adds Amazon bidding targeting
 * to the GAM request once the OpenWrap bid has completed.
 */
class AdLoaderOpenWrapAmazon(
    activity: HTVActivity,
    adSizes: Array<AdSize>,
    val adSizesOW: Array<POBAdSize>,
    providedMeta: Meta? = null,
    pos: String,
    pgType: String,
    coid: String? = null,
    val adListener: POBBannerViewListener? = null,
) : AdLoaderBase(activity, adSizes, providedMeta, pos, pgType, coid), AdLoader, KoinComponent {

    /**
     * The loader holds the activity only weakly, so every use goes through get() and must handle
     * null.
     */
    private val activityReference: WeakReference<HTVActivity> = WeakReference(activity)

    private val ccpaRepository by inject<CCPARepository>()
    private val consentUtils by inject<ConsentUtils>()
    private val amazonSlotProvider by inject<AmazonSlotProvider>()

    /**
     * Uses providedMeta when it is given, otherwise the live activity's meta; it is null if
     * neither exists.
     */
    private val meta: Meta?
        get() = providedMeta ?: activityReference.get()?.meta

    private val dfpAdPrefix = activity.app.appConfig?.getDfpAdPrefix()

    /**
     * Set from AdLoaderManager only when a new banner is built, so reused banners keep whatever
     * prefix was set last.
     */
    private var openwWrapAdPrefix: String = ""

    private var networkExtras: Bundle? = null
    /**
     * Maps partner name to targeting key to values, for example "A9 TAM" to k to [v1, v2]; it is
     * replaced on each Amazon success and cleared after each request config.
     */
    private var partnerTargeting: MutableMap<String, Map<String, List<String>>>? = HashMap()

    /**
     * For example, prefix "/1/app/" and tag "home" give "/1/app/home"; with no meta it is just the
     * prefix.
     */
    private fun getAdUnitId() = "${dfpAdPrefix}${meta?.adDfpTag ?: ""}"

    /**
     * Unlike the GAM id, a slash is inserted: "ow" and "home" give "ow/home", and a missing tag
     * leaves "ow/".
     */
    private fun getOpenWrapAdunitId() = "$openwWrapAdPrefix/${meta?.adDfpTag ?: ""}"

    override fun loadNewAdRequest(recycledAdView: View?): View? {
        val activity = activityReference.get()
        // A null result means no ad view is shown; a missing DFP prefix blocks loading because the
        // GAM unit id would be incomplete.
        if (adSizes.isEmpty()
            || activity == null
            || activity.isFinishing
            || dfpAdPrefix == null
        ) {
            return null
        }

        // Only a POBBannerView can be reused, so any other recycled view type yields no ad.
        if (recycledAdView != null && recycledAdView !is POBBannerView) {
            Timber.tag(LOG_TAG).w("openwrap recycledAdView is not a POBBannerView. Returning null.")
            return null
        }

        // A reused banner already has its listeners from when it was created, so attachListeners
        // is not called again.
        val banner = if (recycledAdView != null) {
            recycledAdView as POBBannerView
        } else {
            val openWrapInfo = AdLoaderManager.instance.getOpenWrapInfo()

            openwWrapAdPrefix = openWrapInfo.adUnitId
            Timber.tag(LOG_TAG).d("openWrapAdunitId: ${getOpenWrapAdunitId()}")
            Timber.tag(LOG_TAG).d("openwrap publisherId: ${openWrapInfo.publisherId}, profileId: ${openWrapInfo.profileId}")
            Timber.tag(LOG_TAG).d("openwrap gam AdUnitId: ${getAdUnitId()}")

            // A profileId of 0 is treated as not configured, the same as an empty string.
            if (openWrapInfo.adUnitId.isEmpty() || openWrapInfo.publisherId.isEmpty() || openWrapInfo.profileId == 0) {
                Timber.tag(LOG_TAG).w("openwrap adUnitId, publisherId or profileId is null or empty. Returning null.")
                return null
            } else {
                adSizes.forEach {
                    Timber.tag(LOG_TAG).d("openwrap adSize width/height =: ${it.width}x${it.height}")
                }
                adSizesOW.forEach {
                    Timber.tag(LOG_TAG).d("openwrap adSizeOW width/height =: ${it.adWidth}x${it.adHeight}")
                }

                // The GAM unit and sizes go to the event handler, while the OpenWrap ids go to the
                // banner itself.
                val eventHandler = DFPBannerEventHandler(
                    activity,
                    getAdUnitId(),
                    *adSizes
                )
                POBBannerView(
                    activity,
                    openWrapInfo.publisherId,
                    openWrapInfo.profileId,
                    getOpenWrapAdunitId(),
                    eventHandler
                ).apply {
                    attachListeners(activity, eventHandler, this)
                }
            }
        }

        // Loading starts the OpenWrap bid first, and the bid listener resumes the flow once the
        // bid is done.
        banner.loadAd()

        return banner
    }

    private fun loadAmazonBids(activity: HTVActivity, banner: POBBannerView) {
        // Runs on Main, so partnerTargeting and networkExtras are written on the same thread that
        // then calls proceedToLoadAd.
        activity.launch(Dispatchers.Main) {
            val dtbAdSizes = mapAdSizesToDTBAdSizes(activity, adSizes, amazonSlotProvider)
            val amazonParamsEither = fetchAmazonBiddingParams(dtbAdSizes, ccpaRepository, consentUtils)
            amazonParamsEither
                .onSuccess { amazonBiddingParams ->
                    Timber.tag(this@AdLoaderOpenWrapAmazon.LOG_TAG).d("Openwrap got Amazon's bidding info. Loading AdView with params.")
                    val targeting = amazonBiddingParams.defaultDisplayAdsRequestCustomParams

                    // A fresh map replaces any earlier one, so each request carries only the
                    // newest Amazon targeting.
                    partnerTargeting = HashMap()
                    partnerTargeting?.put("A9 TAM", targeting)

                    networkExtras = makeNetworkExtrasBundleFrom(amazonBiddingParams)

                    // Both branches call proceedToLoadAd, so the GAM request goes ahead whether or
                    // not Amazon returns parameters.
                    banner.proceedToLoadAd()
                }.onFailure { e ->
                    Timber.tag(this@AdLoaderOpenWrapAmazon.LOG_TAG).w(e, "Could not get Amazon's bidding info. Loading AdView without params.")
                    banner.proceedToLoadAd()
                }
        }
    }

    private fun attachListeners(activity: HTVActivity, eventHandler: DFPBannerEventHandler, banner: POBBannerView) {
        // Both the success and failure callbacks lead to loadAmazonBids, so Amazon is queried
        // after every OpenWrap bid outcome.
        banner.bidEventListener = object : POBBidEventListener {
            override fun onBidReceived(p0: POBBidEvent, p1: POBBid) {
                Timber.tag(LOG_TAG).d("OpenWrap bid succeed")
                loadAmazonBids(activity, banner)
            }

            override fun onBidFailed(p0: POBBidEvent, p1: POBError) {
                Timber.tag(LOG_TAG).w("OpenWrap bid fail. ${p1.errorCode}, ${p1.errorMessage}")
                loadAmazonBids(activity, banner)
            }
        }

        // Runs as the GAM request is built, after proceedToLoadAd, and reads whatever the last
        // Amazon fetch stored.
        eventHandler.setConfigListener { gadAdView: AdManagerAdView, adRequestBuilder: AdManagerAdRequest.Builder, pobBid: POBBid? ->
            gadAdView.layoutParams = FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
            )
            // Each value list is added under its key, so partner names themselves are not sent as
            // targeting.
            partnerTargeting?.keys?.forEach { partner ->
                partnerTargeting?.get(partner)?.keys?.forEach { key ->
                    partnerTargeting?.get(partner)?.get(key)?.let { value ->
                        adRequestBuilder.addCustomTargeting(key, value)
                    }
                }
            }

            // Passes the extras built from the last successful Amazon response, or null if none
            // has succeeded yet.
            addCustomParams(adRequestBuilder, networkExtras)

            // Clearing here stops this targeting from being reused unless a later Amazon fetch
            // succeeds.
            partnerTargeting?.clear()
        }

        // A listener supplied by the caller replaces the default one, which only logs events.
        if (adListener != null) {
            banner.setListener(adListener)
        } else {
            banner.setListener(object : POBBannerViewListener() {
                override fun onAdReceived(view: POBBannerView) {
                    Timber.tag(LOG_TAG).d("OpenWrap onAdReceived")
                }

                override fun onAdFailed(view: POBBannerView, error: POBError) {
                    Timber.tag(LOG_TAG).d("OpenWrap onAdFailed")
                }

                override fun onAppLeaving(view: POBBannerView) {
                    Timber.tag(LOG_TAG).d("OpenWrap onAppLeaving")
                }

                override fun onAdOpened(view: POBBannerView) {
                    Timber.tag(LOG_TAG).d("OpenWrap onAdOpened")
                }

                override fun onAdClosed(view: POBBannerView) {
                    Timber.tag(LOG_TAG).d("OpenWrap onAdClosed")
                }

                override fun onAdClicked(view: POBBannerView) {
                    Timber.tag(LOG_TAG).d("OpenWrap Ad Clicked")
                }
            })
        }
    }
}
