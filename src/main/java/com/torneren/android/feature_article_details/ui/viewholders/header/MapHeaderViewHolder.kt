/*
 * Fills a map story's header. After the base bind, it shows the top image when there is one.
 * Unless the activity's isFromMap is set, it makes the articleHeader view open the utility map
 * with this story's coid.
 */
package com.torneren.android.feature_article_details.ui.viewholders.header

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.torneren.android.feature_article_details.databinding.ArticleDetailHeaderBinding
import com.torneren.android.feature_article_details.domain.model.MapHeader
import com.torneren.android.feature_article_details.ui.ArticleAdapter
import com.torneren.android.feature_article_details.ui.ArticleDetailActivity

/**
 * Header of a story placed on the map. The top media box opens the map focused on this story,
 * except when the article was itself opened from the map.
 */
class MapHeaderViewHolder(
    binding: ArticleDetailHeaderBinding,
    articleAdapter: ArticleAdapter,
    activity: ArticleDetailActivity
) : HeaderViewHolder<MapHeader>(binding, articleAdapter, activity) {

    override fun setupView(content: MapHeader) {
        super.setupView(content)
        setMapHeader()
    }

    private fun setMapHeader() = with(binding) {
        // The result is ignored, so the enlarge icon stays hidden from the base bind whether or
        // not an image shows.
        setImageAndAdjustVisibility(root.context, detailHeaderTopHeader.topImage, currentItem.topImage, screenWidthPx)
        // Passing null also clears any listener a previous bind left on a reused holder.
        articleHeader.setOnClickListener(if (activity.isFromMap) null else View.OnClickListener {
            navigator.startUtilityMapActivity(root.context, currentItem.coid)
        })
        // Set visible on every bind of a map header.
        authorBottomDivider.visibility = View.VISIBLE
    }

    companion object {
        fun create(parent: ViewGroup,
                   articleAdapter: ArticleAdapter,
                   activity: ArticleDetailActivity
        ): MapHeaderViewHolder {
            val binding =
                ArticleDetailHeaderBinding.inflate(LayoutInflater.from(parent.context), parent, false)
            return MapHeaderViewHolder(binding, articleAdapter, activity)
        }
    }
}
