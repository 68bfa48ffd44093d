/*
 * Binds an MREC ad row by handing the shared MrecAdViewHolder setup the coid and meta of the story
 * the ad belongs to, plus the activity's pgType. create inflates the shared ad layout and builds
 * the holder around it.
 */
package com.torneren.android.feature_article_details.ui.viewholders

import android.view.LayoutInflater
import android.view.ViewGroup
import com.torneren.android.app.ads_analytics.MrecAdViewHolder
import com.torneren.android.app.application.HTVActivity
import com.torneren.android.app.utils.ViewCache
import com.torneren.android.feature_article_details.domain.model.ArticleRectangularAd
import torneren.android.feature_common.databinding.MrecAdBinding

/** The MREC ad of an article, targeted with the meta of the story it sits in. */
class ArticleMrecAdViewHolder(
    binding: MrecAdBinding,
    activity: HTVActivity,
    adCache: ViewCache<Int>
) : MrecAdViewHolder(binding, true, activity, adCache) {

    fun setup(position: Int, item: ArticleRectangularAd) {
        val story = item.parentContent
        // The adapter position is passed twice: once as the position and once, turned into a
        // string, as a further argument of the base setup.
        setup(position, story.coid, story.meta, position.toString(), activity.pgType)
    }

    companion object {
        fun create(parent: ViewGroup, activity: HTVActivity, adCache: ViewCache<Int>): ArticleMrecAdViewHolder {
            val binding = MrecAdBinding.inflate(LayoutInflater.from(parent.context), parent, false)
            return ArticleMrecAdViewHolder(binding, activity, adCache)
        }
    }
}
