/*
 * Shows one adhesion banner ad inside a container view. onStart launches a main-thread coroutine
 * that checks every 250 ms until the host HTVActivity is showing and has a meta whose adDfpTag is
 * not "inherit". It then clears the container, gets an ad view from AdLoaderManager and adds it.
 * It also notifies the activity through MobileAdhesionAdListener when it implements that
 * interface. onStop cancels the pending job and destroys the views, so each start requests a fresh
 * ad, with position and feed taken from the arguments that newInstance sets.
 */
package com.torneren.android.app.ads_analytics

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.core.os.bundleOf

import com.google.android.gms.ads.admanager.AdManagerAdView
import com.elnefen.android.hub.androidutils.miscellaneous.LOG_TAG
import com.torneren.android.app.application.HTVActivity
import com.torneren.android.app.application.HTVFragment
import com.torneren.android.app.utils.kotlinextensions.inflate
import com.pubmatic.sdk.openwrap.banner.POBBannerView

import torneren.android.feature_common.R

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.yield

import timber.log.Timber

class MobileAdhesionAdFrag : HTVFragment() {

    private lateinit var adContainer: ViewGroup
    private lateinit var pos: String
    private lateinit var feed: String
    private var adView: View? = null
    private var loadAdJob: Job? = null

    private val parentActivity: HTVActivity? get() = activity as? HTVActivity

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Missing arguments default pos to "1" and feed to an empty string.
        pos = arguments?.getString(POS_ARG) ?: "1"
        feed = arguments?.getString(FEED_ARG) ?: ""
    }

    /**
     * Uses the host activity's mobileAdhesionBannerLayoutRes when the host is an HTVActivity that
     * provides one; otherwise it uses the default layout.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
         container?.inflate(parentActivity?.mobileAdhesionBannerLayoutRes ?: R.layout.frag_mobile_adhesion_ad)


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // adContainer is lateinit and is read by onStop and loadAd, so it has to be set here
        // before onStart runs.
        adContainer = view.findViewById<ViewGroup>(R.id.adContainer)!!
    }

    override fun onStart() {
        super.onStart()
        loadAdIfMetaIsReady()
    }

    override fun onStop() {
        Timber.tag(LOG_TAG).d("cancelling ad loads and destroying ad views.")
        (adView as? AdManagerAdView)?.destroy()
        (adView as? POBBannerView)?.destroy()
        adView = null
        // Cancelling the job stops a polling loop that is still waiting for meta, so it cannot add
        // a view after the fragment has stopped.
        loadAdJob?.cancel()
        loadAdJob = null
        destroyAllPublisherAdViews(adContainer)
        super.onStop()
    }

    fun loadAdIfMetaIsReady() {
        // Each call, including the retry inside the coroutine, replaces loadAdJob with the newest
        // job, so onStop always cancels the current attempt.
        loadAdJob = launch(Dispatchers.Main) {
            // Suspending once lets main-thread work that is already queued run before the activity
            // state is checked.
            yield()
            val activity = parentActivity ?: return@launch
            if (activity.isFinishing) return@launch
            Timber.tag(this@MobileAdhesionAdFrag.LOG_TAG).d("loadAd()")

            val meta = activity.meta

            // Wait a bit and retry if the latest meta is not available yet.
            if (activity.isShowing && meta != null && meta.adDfpTag != "inherit") {
                Timber.tag(this@MobileAdhesionAdFrag.LOG_TAG).d("Meta is ready. Trying to load new ad.")
                loadAd()
            } else {
                Timber.tag(this@MobileAdhesionAdFrag.LOG_TAG).d("Waiting for new Meta.")
                // For example, if meta becomes ready 600 ms after start, the checks at 0, 250 and
                // 500 ms fail and the ad loads at the 750 ms check.
                delay(MILLISECONDS_DELAY_WHEN_META_NOT_READY)
                loadAdIfMetaIsReady()
            }
        }
    }

    private fun loadAd() {
        // Removing earlier publisher views first keeps at most one ad in the container.
        destroyAllPublisherAdViews(adContainer)
        parentActivity?.let { activity -> loadNewAdView(activity) }
    }

    private fun loadNewAdView(activity: HTVActivity) {
        val pgType = activity.pgType
        val adSizes = activity.bannerAdSizes
        Timber.tag(LOG_TAG).v("buildAdLoaderInstance. activity= $LOG_TAG pgtype= $pgType, adSizes=$adSizes")
        // Both listeners report the outcome only when the activity implements
        // MobileAdhesionAdListener, and they pass adView as it stands when the callback fires.
        val googleAdListener = getAdListenerInstance { loadedSuccessfully ->
            Timber.tag(LOG_TAG).d("Ad loaded with success: $loadedSuccessfully")
            if (activity is MobileAdhesionAdListener)
                activity.onMobileAdhesionAdFinishedLoading(loadedSuccessfully, adContainer, adView)
        }
        val phAdListener = createPOBBannerViewListener { loadedSuccessfully ->
            Timber.tag(LOG_TAG).d("OpenWrap ad loaded with success: $loadedSuccessfully")
            if (activity is MobileAdhesionAdListener)
                activity.onMobileAdhesionAdFinishedLoading(loadedSuccessfully, adContainer, adView)
        }
        // When the loader returns no view, the method stops here, without analytics and without
        // touching the container.
        val view = AdLoaderManager.instance.getAdLoader(activity, adSizes, null, pos, pgType, adListener = googleAdListener, openWrapAdListener = phAdListener, feedType = feed).loadNewAdRequest(null) ?: return
       adView = view
        // Screen-view analytics are sent only after a view has been created, and they are flagged
        // as coming from the banner.
        activity.sendScreenViewAnalytics(isFromBanner = true)
        adContainer.addView(adView)
        adContainer.invalidate()
    }

    companion object {

        private const val POS_ARG = "posArg"
        private const val FEED_ARG = "feedArg"
        private const val MILLISECONDS_DELAY_WHEN_META_NOT_READY = 250L

        /**
         * JvmOverloads gives Java callers a newInstance(feed) overload, where pos defaults to "1".
         */
        @JvmStatic
        @JvmOverloads
        fun newInstance(pos: String? = "1", feed: String) =
            MobileAdhesionAdFrag().apply { arguments = bundleOf(POS_ARG to pos, FEED_ARG to feed) }
    }
}
