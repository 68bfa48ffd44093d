package com.torneren.android.feature_article_details.ui.viewholders.header

import android.view.LayoutInflater
import android.view.ViewGroup
import com.elnefen.android.hub.androidutils.miscellaneous.setVisible
import com.torneren.android.feature_article_details.databinding.ArticleDetailHeaderBinding
import com.torneren.android.feature_article_details.domain.model.ImageHeader
import com.torneren.android.feature_article_details.ui.ArticleAdapter
import com.torneren.android.feature_article_details.ui.ArticleDetailActivity

/** Header with the story's image on top; the image can be enlarged. */
class ImageHeaderViewHolder(
    binding: ArticleDetailHeaderBinding,
    articleAdapter: ArticleAdapter,
    activity: ArticleDetailActivity
) : HeaderViewHolder<ImageHeader>(binding, articleAdapter, activity) {

    override fun setupView(content: ImageHeader) {
        super.setupView(content)
        setImageHeader()
    }

    private fun setImageHeader() = with(binding) {
        val hasImage = setImageAndAdjustVisibility(
            root.context,
            detailHeaderTopHeader.topImage,
            currentItem.topImage,
            screenWidthPx
        )
        detailHeaderTopHeader.setHasEnlargeImageIcon(hasImage)
        detailHeaderTopHeader.imageCopyrightTv.text = currentItem.copyRight
        detailHeaderTopHeader.imageCopyrightTv.setVisible(hasImage && currentItem.copyRight.isNotEmpty())
        // The listener reads currentItem on tap and passes every crop value of the top image. With
        // no top image or no crops, the tap does nothing.
        detailHeaderTopHeader.enlargeImageIcon.setOnClickListener {
            currentItem.topImage?.crops?.values?.let { navigator.enlargeImage(root.context, it) }
        }
    }

    companion object {
        fun create(parent: ViewGroup,
                   articleAdapter: ArticleAdapter,
                   activity: ArticleDetailActivity
        ): ImageHeaderViewHolder {
            val binding =
                ArticleDetailHeaderBinding.inflate(LayoutInflater.from(parent.context), parent, false)
            return ImageHeaderViewHolder(binding, articleAdapter, activity)
        }
    }
}
