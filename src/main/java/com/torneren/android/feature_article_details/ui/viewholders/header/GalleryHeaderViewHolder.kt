/*
 * Binds a gallery header. After the shared HeaderViewHolder setup, it loads the top image at
 * screen width and fills the overlay with a slideshow title, an image count and a slideshow icon.
 * Both the image container and the icon then open the gallery browser through navigator. Each
 * click handler reads currentItem when tapped, so it opens whichever gallery is bound at that
 * moment. The create factory inflates the layout without attaching it to the parent.
 */
package com.torneren.android.feature_article_details.ui.viewholders.header

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.torneren.android.feature_article_details.databinding.ArticleDetailHeaderBinding
import com.torneren.android.feature_article_details.domain.model.GalleryHeader
import com.torneren.android.feature_article_details.ui.ArticleAdapter
import com.torneren.android.feature_article_details.ui.ArticleDetailActivity
import torneren.android.feature_common.R

class GalleryHeaderViewHolder(
    binding: ArticleDetailHeaderBinding,
    articleAdapter: ArticleAdapter,
    activity: ArticleDetailActivity
) : HeaderViewHolder<GalleryHeader>(binding, articleAdapter, activity) {

    override fun setupView(content: GalleryHeader) {
        super.setupView(content)
        setGalleryHeader()
    }

    private fun setGalleryHeader() = with(binding) {
        val context = binding.root.context

        // The returned result is ignored, so the overlay below is made visible however the image
        // load turns out.
        setImageAndAdjustVisibility(
            context,
            detailHeaderTopHeader.topImage,
            currentItem.topImage,
            screenWidthPx
        )

        // A null image list counts as zero, so the subtitle shows the slideshow count string with
        // 0. A list of 5 images gives 5.
        val galleryItemCount = currentItem.gallery.images?.size ?: 0

        detailHeaderTopHeader.headerOverlaySubtitleTv.text =
            context.getString(R.string.slideshow_preview_count, galleryItemCount)
        detailHeaderTopHeader.headerOverlayTitleTv.text =
            context.getString(R.string.header_slideshow)
        detailHeaderTopHeader.headerOverlayIconImg.apply {
            setImageResource(R.drawable.vector_slideshow)
            contentDescription = context.getString(R.string.article_gallery_open_bt_desc)
        }

        detailHeaderTopHeader.headerOverlaySubtitleTv.visibility = View.VISIBLE
        detailHeaderTopHeader.headerOverlayContainer.visibility = View.VISIBLE

        topImageContainer.setOnClickListener {
            navigator.startBrowseGalleryActivity(context, currentItem.gallery)
        }
        detailHeaderTopHeader.headerOverlayIconImg.setOnClickListener {
            navigator.startBrowseGalleryActivity(context, currentItem.gallery)
        }
        // Unlike the video header, this header shows the divider.
        authorBottomDivider.visibility = View.VISIBLE
    }

    companion object {
        fun create(parent: ViewGroup,
                   articleAdapter: ArticleAdapter,
                   activity: ArticleDetailActivity
        ): GalleryHeaderViewHolder {
            val binding =
                ArticleDetailHeaderBinding.inflate(LayoutInflater.from(parent.context), parent, false)
            return GalleryHeaderViewHolder(binding, articleAdapter, activity)
        }
    }
}
