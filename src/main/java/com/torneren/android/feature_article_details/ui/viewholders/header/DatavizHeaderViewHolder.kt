/*
 * Binds a dataviz header by running the shared HeaderViewHolder setup and then collapsing every
 * title, author, date, branding, image, divider and next-story view of the header layout, so the
 * item shows none of them. The create factory inflates ArticleDetailHeaderBinding against the
 * parent without attaching it, then passes the binding, adapter and activity to the constructor.
 */
package com.torneren.android.feature_article_details.ui.viewholders.header

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.torneren.android.feature_article_details.databinding.ArticleDetailHeaderBinding
import com.torneren.android.feature_article_details.domain.model.DatavizHeader
import com.torneren.android.feature_article_details.ui.ArticleAdapter
import com.torneren.android.feature_article_details.ui.ArticleDetailActivity

class DatavizHeaderViewHolder(
    binding: ArticleDetailHeaderBinding,
    articleAdapter: ArticleAdapter,
    activity: ArticleDetailActivity
) : HeaderViewHolder<DatavizHeader>(binding, articleAdapter, activity) {

    override fun setupView(content: DatavizHeader) {
        super.setupView(content)
        // This runs after the base setup, so these GONE values are the last visibility values
        // written during this bind.
        hideHeaderElements()
    }

    /**
     * These views are set to GONE rather than INVISIBLE, so the hidden views take up no layout
     * space.
     */
    private fun hideHeaderElements() = with(binding) {
        articleTitleTv.visibility = View.GONE
        articleSubtitleTv.visibility = View.GONE
        articleAuthorContainer.visibility = View.GONE
        articleDateTv.visibility = View.GONE
        detailBrandingImg.visibility = View.GONE
        detailBrandingTv.visibility = View.GONE
        detailHeaderTopHeader.imageCopyrightTv.visibility = View.GONE
        topImageContainer.visibility = View.GONE
        authorBottomDivider.visibility = View.GONE
        nextStoryLabel.visibility = View.GONE
    }

    companion object {
        fun create(
            parent: ViewGroup,
            articleAdapter: ArticleAdapter,
            activity: ArticleDetailActivity
        ): DatavizHeaderViewHolder {
            val binding =
                ArticleDetailHeaderBinding.inflate(LayoutInflater.from(parent.context), parent, false)
            return DatavizHeaderViewHolder(binding, articleAdapter, activity)
        }
    }
}
