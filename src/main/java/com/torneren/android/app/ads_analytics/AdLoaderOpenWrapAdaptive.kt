/*
 * Builds and loads a banner ad that first runs a PubMatic OpenWrap header-bidding auction and then
 * hands off to a Google Ad Manager request through DFPBannerEventHandler, sized as an inline
 * adaptive banner. loadNewAdRequest checks its preconditions, then either reuses a recycled
 * POBBannerView or creates a new one from AdLoaderManager's OpenWrap settings, wires its listeners
 * and starts loadAd. Whether the OpenWrap bid succeeds or fails, the bid listener fetches Amazon
 * bidding params and then calls proceedToLoadAd. The config listener copies the stored Amazon
 * targeting onto the Ad Manager request and then clears it. The mutable fields partnerTargeting,
 * networkExtras and openwWrapAdPrefix carry state between these callbacks.
 */
package com.torneren.android.app.ads_analytics

import android.content.res.Resources
import android.os.Build
import android.os.Bundle
import android.view.View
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
 * Loader for one ad slot: adSizes drive the Ad Manager side and Amazon slot mapping, adSizesOW are
 * offered to the OpenWrap auction, and feedType only affects the adaptive height for
 * BOTTOM_BANNER.
 */
class AdLoaderOpenWrapAdaptive(
    activity: HTVActivity,
    adSizes: Array<AdSize>,
    private val adSizesOW: Array<POBAdSize>,
    providedMeta: Meta? = null,
    pos: String,
    pgType: String,
    coid: String? = null,
    private val adListener: POBBannerView.POBBannerViewListener? = null,
    private val feedType: String
) : AdLoaderBase(activity, adSizes, providedMeta, pos, pgType, coid), KoinComponent, AdLoader {
    /**
     * Holds the activity weakly so that this loader does not keep it alive; loadNewAdRequest
     * returns null once the activity has been collected.
     */
    private val activityReference = WeakReference(activity)
    /**
     * Read once in init from the app config; when it is null, loadNewAdRequest refuses to build
     * any ad.
     */
    private val dfpAdPrefix: String?
    @Suppress("PrivatePropertyName")
    private var openwWrapAdPrefix: String = ""
    private val ccpaRepository: CCPARepository by inject()
    private val amazonSlotProvider: AmazonSlotProvider by inject()
    private val consentUtils: ConsentUtils by inject()
    /**
     * Partner name mapped to that partner's targeting key/value lists; loadAmazonBids fills it and
     * configure drains it into the request.
     */
    private var partnerTargeting: MutableMap<String, Map<String, List<String>>>? = hashMapOf()
    private var networkExtras: Bundle? = null

    init {
        val config = activity.app.appConfig
        dfpAdPrefix = config?.getDfpAdPrefix()
    }

    /**
     * Prefers the meta passed to the constructor and otherwise falls back to the live activity's
     * meta, which is null once the activity is gone.
     */
    private val meta: Meta?
        get() = providedMeta ?: activityReference.get()?.meta

    /**
     * Ad Manager unit id is the config prefix directly followed by the page's adDfpTag; a missing
     * tag leaves only the prefix.
     */
    private val adUnitId: String
        get() = "${dfpAdPrefix}" + (meta?.adDfpTag ?: "")

    /**
     * OpenWrap unit id joins the prefix and tag with a slash, e.g. prefix "p" and tag "t" give
     * "p/t"; it is only correct after loadNewAdRequest has set the prefix.
     */
    private val openWrapAdunitId: String
        get() = openwWrapAdPrefix + "/" + (meta?.adDfpTag ?: "")

    /**
     * Returns the view that is loading, or null when the activity is gone or finishing, there are
     * no sizes, the Ad Manager prefix or OpenWrap settings are missing, or the recycled view has
     * the wrong type.
     */
    override fun loadNewAdRequest(recycledAdView: View?): View? {
        val activity: HTVActivity = activityReference.get() ?: return null

        if (adSizes.isEmpty()
            || activity.isFinishing
            || dfpAdPrefix == null
        ) {
            return null
        }

        // A recycled view of another type is rejected rather than replaced with a new one.
        if ((recycledAdView != null) && (recycledAdView !is POBBannerView)) {
            Timber.tag(LOG_TAG)
            Timber.w("openwrap recycledAdView is not a POBBannerView. Returning null.")
            return null
        }

        // A recycled banner already carries its listeners and ids from its first build, so only
        // loadAd is repeated.
        val adView: POBBannerView = if (recycledAdView != null) {
            recycledAdView as POBBannerView
        } else {
            val openWrapInfoMap = AdLoaderManager.instance.getOpenWrapInfo()
            // The prefix must be set before openWrapAdunitId is read in the log below and in the
            // POBBannerView constructor.
            openwWrapAdPrefix = openWrapInfoMap.adUnitId
            Timber.tag(LOG_TAG)
            Timber.d("openWrapAdunitId: $openWrapAdunitId")
            Timber.tag(LOG_TAG)
            Timber.d("openwrap publisherId: ${openWrapInfoMap.publisherId}, profileId: ${openWrapInfoMap.profileId}")
            Timber.tag(LOG_TAG)
            Timber.d("openwrap gam AdUnitId: $adUnitId")

            // A profileId of 0 is treated as not configured, the same as an empty string id.
            if (openWrapInfoMap.adUnitId.isEmpty() || openWrapInfoMap.publisherId.isEmpty() || openWrapInfoMap.profileId == 0) {
                Timber.tag(LOG_TAG)
                Timber.w("openwrap adUnitId, publisherId or profileId is null or empty. Returning null.")
                return null
            }

            for (size in adSizes) {
                Timber.tag(LOG_TAG)
                Timber.d("openwrap adSize width/height =: ${size.width}x${size.height}")
            }

            for (size in adSizesOW) {
                Timber.tag(LOG_TAG)
                Timber.d("openwrap adSizeOW width/height =: ${size.adWidth}x${size.adHeight}")
            }

            val adaptiveAdSize = getAdaptiveAdSize(activity)
            Timber.tag(LOG_TAG)
            Timber.d("openwrap adaptiveSize width/height =: ${adaptiveAdSize.width}x${adaptiveAdSize.height}")

            // The event handler gets the single adaptive size for the Ad Manager request, plus the
            // OpenWrap size list.
            val eventHandler = DFPBannerEventHandler(activity, adUnitId, adaptiveAdSize, adSizesOW)
            POBBannerView(
                activity,
                openWrapInfoMap.publisherId,
                openWrapInfoMap.profileId,
                openWrapAdunitId,
                eventHandler
            )
            .also { attachListeners(activity, eventHandler, it) }
        }

        // Starts the OpenWrap auction; the Ad Manager request waits until a bid callback leads to
        // proceedToLoadAd.
        adView.loadAd()
        return adView
    }

    /**
     * Runs in the activity's coroutine scope on the main dispatcher and always ends with
     * banner.proceedToLoadAd, with or without Amazon params.
     */
    private fun loadAmazonBids(activity: HTVActivity, banner: POBBannerView) {
        activity.launch(Dispatchers.Main) {
            val dtbSlotToAddresses = mapAdSizesToDTBAdSizes(activity, adSizes, amazonSlotProvider)
            fetchAmazonBiddingParams(dtbSlotToAddresses, ccpaRepository, consentUtils).onSuccess { response ->
                Timber.tag(this@AdLoaderOpenWrapAdaptive.LOG_TAG)
                Timber.d("Openwrap got Amazon's bidding info. Loading AdView with params.")
                // Replaces the whole map, so any earlier partner entries are dropped and only the
                // Amazon custom params remain.
                partnerTargeting = hashMapOf(
                    "A9 TAM" to response.defaultDisplayAdsRequestCustomParams
                )
                networkExtras = makeNetworkExtrasBundleFrom(response)
                banner.proceedToLoadAd()
            }.onFailure { error ->
                Timber.tag(this@AdLoaderOpenWrapAdaptive.LOG_TAG)
                Timber.w(error, "Could not get Amazon's bidding info. Loading AdView without params.")
                // On failure, partnerTargeting and networkExtras keep whatever they last held, and
                // the load still proceeds.
                banner.proceedToLoadAd()
            }
        }
    }

    /**
     * Converts the window width from pixels to dp, e.g. 1080 px at density 2.75 gives 392 dp, and
     * pairs it with the slot's maximum height.
     */
    private fun getAdaptiveAdSize(activity: HTVActivity): AdSize {
        val screenDensity = Resources.getSystem().displayMetrics.density
        // currentWindowMetrics needs API 30; older devices use the system display width, which may
        // differ from the window width in multi-window mode.
        val adWidthPixels: Int = if (Build.VERSION.SDK_INT >= 30) {
            val windowMetrics = activity.windowManager.currentWindowMetrics
            windowMetrics.bounds.width()
        } else {
            Resources.getSystem().displayMetrics.widthPixels
        }
        val adWidth = (adWidthPixels / screenDensity).toInt()
        Timber.tag(LOG_TAG)
        Timber.d("openwrap AdLoaderOpenWrapAmazon adWidthPixels = $adWidthPixels")

        val adMaxHeight = getAdaptiveAdHeight()
        Timber.tag(LOG_TAG)
        Timber.d("openwrap AdLoaderOpenWrapAmazon adMaxHeight = $adMaxHeight")

        return AdSize.getInlineAdaptiveBannerAdSize(adWidth, adMaxHeight)
    }

    /**
     * Picks the adaptive maximum height in dp: BOTTOM_BANNER gives 280 on the "main" feed and 50
     * elsewhere, SPONSORED_SIZE_ARRAY gives 34, and any other size set gives 280.
     */
    private fun getAdaptiveAdHeight(): Int {
        Timber.tag(LOG_TAG)
        Timber.d("openwrap getAdaptiveAdHeight feedType = $feedType")
        return if (adSizes.contentEquals(BOTTOM_BANNER)) {
            if (feedType == "main") {
                280
            } else {
                50
            }
        } else if (adSizes.contentEquals(SPONSORED_SIZE_ARRAY)) {
            34
        } else {
            280
        }
    }

    private fun attachListeners(
        activity: HTVActivity,
        eventHandler: DFPBannerEventHandler,
        banner: POBBannerView
    ) {
        // Both bid outcomes funnel into the Amazon fetch, so an OpenWrap failure still gets an Ad
        // Manager request.
        banner.setBidEventListener(object : POBBidEventListener {
            override fun onBidReceived(bidEvent: POBBidEvent, bid: POBBid) {
                Timber.tag(LOG_TAG)
                Timber.d("OpenWrap bid succeed")
                loadAmazonBids(activity, banner)
            }

            override fun onBidFailed(bidEvent: POBBidEvent, error: POBError) {
                Timber.tag(LOG_TAG)
                Timber.w("OpenWrap bid fail. ${error.errorCode}, ${error.errorMessage}")
                loadAmazonBids(activity, banner)
            }
        })

        // Called by the event handler with the Ad Manager request builder just before that request
        // is sent.
        eventHandler.setConfigListener(object : DFPBannerEventHandler.DFPConfigListener {
            override fun configure(
                adView: AdManagerAdView,
                request: AdManagerAdRequest.Builder,
                bid: POBBid?
            ) {
                partnerTargeting?.keys?.forEach { partnerKey ->
                    val partnerParam: Map<String, List<String>>? = partnerTargeting?.get(partnerKey)
                    partnerParam?.keys?.forEach { key ->
                        val values: List<String>? = partnerParam[key]

                        // Entries with no value list are skipped, and the remaining keys are still
                        // added.
                        if ((key == null) || (values == null)) {
                            return@forEach
                        }

                        Timber.tag(LOG_TAG)
                        Timber.d("openwrap targeting key: $key, targeting: $values")
                        request.addCustomTargeting(key, values)
                    }
                }

                // networkExtras is not reset here, so a later request reuses it until a successful
                // Amazon fetch replaces it.
                addCustomParams(request, networkExtras)

                // Clearing stops a later request from resending this Amazon targeting unless a new
                // fetch fills the map again.
                partnerTargeting?.clear()
            }
        })

        // A caller-supplied listener fully replaces the default one below, including its resizing
        // on onAdReceived.
        adListener?.let { listener ->
            banner.setListener(listener)
        } ?: run {
            banner.setListener(object : POBBannerView.POBBannerViewListener() {
                // The ad has been received.
                override fun onAdReceived(banner: POBBannerView) {
                    Timber.tag(LOG_TAG)
                    Timber.d("OpenWrap onAdReceived")
                    val adSize: POBAdSize? = banner.creativeSize
                    adSize?.let { size ->
                        val width = size.adWidth
                        val height = size.adHeight
                        val info = "OpenWrap onAdReceived width = $width, height = $height"
                        Timber.tag(LOG_TAG)
                        Timber.d(info)
                        val screenDensity = Resources.getSystem().displayMetrics.density
                        // Creative size is in dp, so it is scaled to pixels, e.g. a 300x250
                        // creative at density 3 gives a layout of 900x750 px.
                        banner.layoutParams.width = (width * screenDensity).toInt()
                        banner.layoutParams.height = (height * screenDensity).toInt()
                    }
                }

                // The ad request failed to obtain an ad.
                override fun onAdFailed(
                    banner: POBBannerView,
                    error: POBError
                ) {
                    Timber.tag(LOG_TAG)
                    Timber.d("OpenWrap onAdFailed")
                }

                // The ad requested the app to be sent into the background state.
                override fun onAppLeaving(banner: POBBannerView) {
                    Timber.tag(LOG_TAG)
                    Timber.d("OpenWrap onAppLeaving")
                }

                // The ad was presented full screen.
                override fun onAdOpened(banner: POBBannerView) {
                    Timber.tag(LOG_TAG)
                    Timber.d("OpenWrap onAdOpened")
                }

                // The ad was closed returning the control back to the application.
                override fun onAdClosed(banner: POBBannerView) {
                    Timber.tag(LOG_TAG)
                    Timber.d("OpenWrap onAdClosed")
                }

                override fun onAdClicked(view: POBBannerView) {
                    Timber.tag(LOG_TAG)
                    Timber.d("OpenWrap Ad Clicked")
                }
            })
        }
    }
}
