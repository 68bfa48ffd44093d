/*
 * A RecyclerView holder that puts an MREC ad into its layout, reusing ad views from a ViewCache
 * keyed by adapter position so rebinding does not request a new ad. Subclasses call setup. On a
 * cache miss, setup requests an ad sized for MREC or fluid through AdLoaderManager and stores any
 * view it gets back. When no view is available, the container is hidden.
 */
package com.torneren.android.app.ads_analytics

import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.google.android.gms.ads.AdSize
import com.elnefen.magnumapi.network.model.data.Meta
import com.torneren.android.app.application.HTVActivity
import com.torneren.android.app.utils.ViewCache
import com.torneren.android.app.utils.kotlinextensions.LOG_TAG

import torneren.android.feature_common.databinding.MrecAdBinding

import timber.log.Timber

open class MrecAdViewHolder(
    protected val binding: MrecAdBinding,
    private val isArticleScreen: Boolean,
    protected val activity: HTVActivity,
    adCache: ViewCache<in Int>?
) : RecyclerView.ViewHolder(binding.root) {
    private val adCache: ViewCache<Int>? = adCache as ViewCache<Int>?

    protected fun setup(
        position: Int,
        coid: Int,
        meta: Meta? = null,
        pos: String,
        pgType: String
    ) {
        var cachedAdView = adCache?.get(position)
        if (cachedAdView == null) {
            val appConfig = activity.app.appConfig
            // The MREC sizes get FLUID appended, so for example a single 300x250 size becomes
            // 300x250 plus FLUID.
            val adSizesWithFluid = getMrecSizes(isArticleScreen, appConfig).toMutableList().apply { add(AdSize.FLUID) }.toTypedArray()
            cachedAdView = AdLoaderManager.instance.getAdLoader(activity, adSizesWithFluid, meta, pos, pgType, coid.toString()).loadNewAdRequest(null)
            // A null result is not cached, so the next bind of this position tries to load again.
            cachedAdView?.let { adView -> adCache?.set(position, adView) }
        }
        setupViewWithCachedAd(cachedAdView)
    }

    private fun setupViewWithCachedAd(cachedAdView: View?) {
        // Clearing first stops a recycled holder from showing the ad of the position it was bound
        // to before.
        binding.mrecAd.removeAllViews()
        if (cachedAdView == null) {
            // INVISIBLE keeps the container's space in the layout while showing nothing.
            binding.mrecAdContainer.visibility = View.INVISIBLE
            return
        }
        try {
            (cachedAdView.parent as? ViewGroup)?.removeView(cachedAdView)
        } catch (e: Exception) {
            Timber.tag(cachedAdView.LOG_TAG).e(e, "removeViewFromParent")
        }
        binding.mrecAdContainer.visibility = View.VISIBLE
        binding.mrecAd.addView(cachedAdView)
    }
}
