/*
 * Binds a video header. After the shared HeaderViewHolder setup, it loads the video's image into
 * the top image. Only when that load reports success does it show the overlay, fill it through
 * setupHeaderVideoOverlayUI, send taps to the activity and report the header as displayed. The
 * author divider is hidden in either case. The create factory inflates the layout without
 * attaching it to the parent.
 */
package com.torneren.android.feature_article_details.ui.viewholders.header

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.torneren.android.app.customview.setupHeaderVideoOverlayUI
import com.torneren.android.feature_article_details.databinding.ArticleDetailHeaderBinding
import com.torneren.android.feature_article_details.domain.model.VideoHeader
import com.torneren.android.feature_article_details.ui.ArticleAdapter
import com.torneren.android.feature_article_details.ui.ArticleDetailActivity

class VideoHeaderViewHolder(
    binding: ArticleDetailHeaderBinding,
    articleAdapter: ArticleAdapter,
    activity: ArticleDetailActivity
) : HeaderViewHolder<VideoHeader>(binding, articleAdapter, activity) {

    override fun setupView(content: VideoHeader) {
        super.setupView(content)
        setVideoHeader()
    }

    private fun setVideoHeader() = with(binding) {
        val context = binding.root.context
        val videoContent = currentItem.videoContent
        val topImage = detailHeaderTopHeader.topImage

        // This Boolean result controls everything below. On false, this bind sets no overlay,
        // click handler or displayed callback.
        val isImageSucceeded =
            setImageAndAdjustVisibility(context, topImage, videoContent.image, screenWidthPx)
        if (isImageSucceeded) {
            detailHeaderTopHeader.headerOverlayContainer.visibility = View.VISIBLE
            setupHeaderVideoOverlayUI(
                context,
                videoContent,
                detailHeaderTopHeader.topImage,
                detailHeaderTopHeader.headerOverlayTitleTv,
                detailHeaderTopHeader.headerOverlaySubtitleTv,
                detailHeaderTopHeader.headerOverlayIconImg
            )

            // One lambda serves both tap targets. It reads bindingAdapterPosition and currentItem
            // when tapped, not when bound.
            val videoLinkListener = {
                activity.onVideoHeaderClick(bindingAdapterPosition, currentItem)
            }

            detailHeaderTopHeader.headerOverlayIconImg.setOnClickListener {
                videoLinkListener()
            }
            topImageContainer.setOnClickListener {
                videoLinkListener()
            }
            // This is called once for each bind that loads the image, so rebinding the same item
            // reports it again.
            activity.onVideoHeaderDisplayed(currentItem)
        }
        authorBottomDivider.visibility = View.GONE
    }

    companion object {
        fun create(parent: ViewGroup,
                   articleAdapter: ArticleAdapter,
                   activity: ArticleDetailActivity
        ): VideoHeaderViewHolder {
            val binding =
                ArticleDetailHeaderBinding.inflate(LayoutInflater.from(parent.context), parent, false)
            return VideoHeaderViewHolder(binding, articleAdapter, activity)
        }
    }
}
