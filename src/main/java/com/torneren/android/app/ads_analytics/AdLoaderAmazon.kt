package com.torneren.android.app.ads_analytics

import android.os.Bundle
import android.view.View
import com.amazon.device.ads.DTBAdUtil
import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.AdSize
import com.google.android.gms.ads.admanager.AdManagerAdRequest
import com.google.android.gms.ads.admanager.AdManagerAdView
import com.elnefen.android.hub.onFailure
import com.elnefen.android.hub.onSuccess
import com.elnefen.android.hub.androidutils.miscellaneous.LOG_TAG
import com.elnefen.magnumapi.network.model.data.Meta
import com.torneren.android.app.application.HTVActivity
import com.torneren.android.app.ccpa.CCPARepository
import com.torneren.android.app.consent.ConsentUtils
import com.torneren.android.app.utils.fetchAmazonBiddingParams
import com.torneren.android.app.utils.mapAdSizesToDTBAdSizes
import java.lang.ref.WeakReference
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import timber.log.Timber

/**
 * A simplified class for loading AdManagerAdView banner ads, with Amazon bids added to the request.
 *
 * [AdManagerAdView] is a display ad View from Google Mobile Ads.
 *
 * Example creating AdLoader passing in one of the [AdSize] arrays:
 *     [BOTTOM_BANNER], [MREC_SIZE_ARRAY], [SPONSORED_SIZE_ARRAY]
 * 1) Create the AdLoader by initializing its instance.
 *      val adLoader = AdLoaderAmazon(activity, BOTTOM_BANNER, pos = POS_MOB_AD_BANNER_FEED_SCREENS,
 *      pgType = PG_TYPE_MAIN_SCREEN)
 * 2) To retrieve a new ad, simply call:
 *      val adView: View? = adLoader.loadNewAdRequest(null)
 * 3) Optional recycled ad view passed into the function to make things faster:
 *      val adView: View? = adLoader.loadNewAdRequest(myOldAdView)
 *
 * @param activity The parent activity, also used as the coroutine scope for the bid request
 * @param adSizes The required type of ad sizes in the form of AdSize
 * @param providedMeta The meta object, usually retrieved from the page's json file
 * @param pos Ad Page position constant
 * @param pgType Page Type Constant
 */
class AdLoaderAmazon(
    activity: HTVActivity,
    adSizes: Array<AdSize>,
    providedMeta: Meta? = null,
    pos: String,
    pgType: String,
    coid: String? = null,
    val adListener: AdListener? = null
) : AdLoaderBase(activity, adSizes, providedMeta, pos, pgType, coid), AdLoader, KoinComponent {

    /**
     * Held weakly so a pending bid request or a loader kept in an adapter does not keep a
     * destroyed activity alive; every use must handle a null result.
     */
    private val activityReference = WeakReference(activity)

    /**
     * Generates meaningful AdManagerAdView as needed, so that an AdView can be displayed
     * immediately, followed by asynchronously fetching Amazon bids then finally making an ad call.
     *
     * @param recycledAdView A previously used AdManagerAdView (if any) to be re-used
     * @return an AdManagerAdView, ideally from [recycledAdView]
     */
    override fun loadNewAdRequest(recycledAdView: View?): View? {
        val activity = activityReference.get() // strong reference from here on

        // With no sizes nothing can be requested, and a finishing activity would only leak the new
        // view, so no view is returned.
        if (adSizes.isEmpty() || activity == null || activity.isFinishing) {
            // if there are no adSizes, or the activity is totally gone, return
            return null
        }

        // A recycled view of any other type cannot be reused as a Google ad view, so null is
        // returned instead of silently building a new one.
        if (recycledAdView != null && recycledAdView !is AdManagerAdView) {
            Timber.tag(LOG_TAG)
                .w(null as Throwable?, "Recycled ad view is not an AdManagerAdView. Unexpected.")
            return null
        }
        // A recycled view keeps its own ad unit, sizes and listener; only a newly built view picks
        // up the current ones.
        val publisherAdView = recycledAdView as? AdManagerAdView
            ?: buildAdView(
                activity = activity,
                adSizes = adSizes,
                adUnitId = adUnitId,
                adListener = adListener
            )

        // Returns the view right away so it can be placed in the layout, while the Amazon bid
        // fetch and the ad call run later on the main thread in the activity's scope.
        activity.launch(Dispatchers.Main) {
            fetchAmazonBiddingParams(
                mapAdSizesToDTBAdSizes(activity, adSizes, amazonSlotProvider), ccpaRepository, consentUtils
            )
                .onSuccess { dtbAdSlots ->
                    // Success! Include Amazon's bidding info into the normal GAM params, and load the view
                    Timber.tag(this@AdLoaderAmazon.LOG_TAG)
                        .d("Successfully got Amazon's bidding info. Loading PublisherAdView with params.")
                    // The builder is non-null asserted on the next call; a null here throws inside
                    // the coroutine rather than falling back to the plain request.
                    val adRequestBuilder = DTBAdUtil.INSTANCE.createAdManagerAdRequestBuilder(dtbAdSlots)
                    val networkExtras = makeNetworkExtrasBundleFrom(dtbAdSlots)
                    addCustomParamsAndLoadView(
                        publisherAdView,
                        adRequestBuilder!!,
                        networkExtras
                    )
                }
                .onFailure { error ->
                    // Failure. Load PublisherAdView without Amazon's bidding info
                    Timber.tag(this@AdLoaderAmazon.LOG_TAG)
                        .w(error, "Could not get Amazon's bidding info. Loading PublisherAdView without params.")
                    // Without bids the ad still loads, using an empty request builder and an empty
                    // extras bundle.
                    addCustomParamsAndLoadView(publisherAdView)
                }
        }

        return publisherAdView
    }

    internal val ccpaRepository: CCPARepository by inject()

    internal val consentUtils: ConsentUtils by inject()

    internal val amazonSlotProvider: AmazonSlotProvider by inject()

    /**
     * An explicitly passed meta wins; otherwise the activity's current meta is read on each
     * access, so it can change between calls.
     */
    private val meta: Meta?
        get() = providedMeta ?: activityReference.get()?.meta

    private val dfpAdPrefix = activity.app.appConfig?.getDfpAdPrefix()

    /**
     * With no meta or no tag, this is just the prefix; if the prefix is null, the string starts
     * with "null".
     */
    private val adUnitId
        get() =  dfpAdPrefix + (meta?.adDfpTag ?: "")

    /** Adds custom params before the ad request is built and loads the ad */
    internal fun addCustomParamsAndLoadView(
        adView: AdManagerAdView,
        adRequestBuilder: AdManagerAdRequest.Builder = AdManagerAdRequest.Builder(),
        networkExtras : Bundle = Bundle()) {

        // Custom params must be added before build(), because the built request is not changed
        // afterwards.
        addCustomParams(adRequestBuilder, networkExtras)

        // Load errors are logged and swallowed so a bad request never crashes the screen.
        try {
            Timber.tag(LOG_TAG)
                .v("Loading PublisherAdView ${adView.getAdSizesAsString()} with adUnitId=${adView.adUnitId}")
            adView.loadAd(adRequestBuilder.build())
        } catch (e: Exception) {
            Timber.tag(LOG_TAG).w(e, "Error loading ad")
        }
    }
}
