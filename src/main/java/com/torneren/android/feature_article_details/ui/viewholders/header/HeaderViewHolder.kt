/*
 * Base for the story header rows. setupView fills the shared title, subtitle, branding, date and
 * author views from an ArticleHeader and stores that header in currentItem. Subclasses override
 * setupView, call it first, then fill the top media box. setImageAndAdjustVisibility is the helper
 * they use to show or hide that box. onViewRecycled clears the box's click listeners, so a
 * recycled holder carries none over.
 */
package com.torneren.android.feature_article_details.ui.viewholders.header

import android.content.Context
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.elnefen.android.hub.androidutils.miscellaneous.setVisible
import com.elnefen.magnumapi.network.model.content.Image
import com.facebook.drawee.view.SimpleDraweeView
import com.torneren.android.app.utils.HtvDateUtils
import com.torneren.android.app.utils.INavigator
import com.torneren.android.app.utils.ImageUtils
import com.torneren.android.app.utils.content.getBestCrop
import com.torneren.android.app.utils.display.getDisplayDimensions
import com.torneren.android.app.utils.displayBranding
import com.torneren.android.feature_article_details.databinding.ArticleDetailHeaderBinding
import com.torneren.android.feature_article_details.domain.model.ArticleHeader
import com.torneren.android.feature_article_details.ui.ArticleAdapter
import com.torneren.android.feature_article_details.ui.ArticleDetailActivity
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

/**
 * Shared part of the story headers: title, subtitle, branding, author row and date. Each header
 * type then fills the top media box its own way.
 */
abstract class HeaderViewHolder<T : ArticleHeader>(
    val binding: ArticleDetailHeaderBinding,
    protected val articleAdapter: ArticleAdapter,
    protected val activity: ArticleDetailActivity
) : RecyclerView.ViewHolder(binding.root), KoinComponent {

    /**
     * Injected lazily through Koin; used by the author click and by subclasses.
     */
    protected val navigator: INavigator by inject()
    protected lateinit var currentItem: T

    /**
     * Read afresh on every access, so each bind uses the display width at that moment.
     */
    protected val screenWidthPx: Int
        get() = activity.getDisplayDimensions().width

    open fun setupView(content: T) = with(binding) {
        currentItem = content
        articleTitleTv.text = content.articleTitle
        articleTitleTv.setVisible(content.articleTitle.isNotEmpty())
        articleSubtitleTv.text = content.subtitle
        articleSubtitleTv.setVisible(content.subtitle.isNotEmpty())
        displayBranding(content.branding, detailBrandingTv, detailBrandingImg)
        detailHeaderTopHeader.imageCopyrightTv.setVisible(false)
        detailHeaderTopHeader.headerOverlayContainer.setVisible(false)
        detailHeaderTopHeader.setHasEnlargeImageIcon(false)
        // a story reached by scrolling past the one opened is announced as the next story
        nextStoryLabel.setVisible(bindingAdapterPosition > 0)

        val date = content.publicationDate
        // With no publication date, the text is cleared and the view hidden.
        articleDateTv.text = date?.let { HtvDateUtils.toRelativeTimeText(it.time) } ?: ""
        articleDateTv.setVisible(date != null)

        setupAuthor()
    }

    private fun setupAuthor() = with(binding) {
        val author = currentItem.author
        // A null author or an empty name hides the whole author row, and the author title line is
        // hidden on every bind.
        articleAuthorContainer.setVisible(!author?.name.isNullOrEmpty())
        articleAuthorNameTv.text = author?.name ?: ""
        articleAuthorTitleTv.setVisible(false)
        ImageUtils.setImage(articleAuthorImg, author?.img, false)
        articleAuthorImg.setVisible(author?.img?.url != null)
        // The listener reads currentItem at click time, so it follows whichever item the holder
        // was last bound to.
        articleAuthorContainer.setOnClickListener {
            currentItem.author?.let { navigator.startAuthorDetailActivity(activity, it) }
        }
    }

    /**
     * Shows the best crop of [image] for [widthPx] in [draweeView], or hides the top media box
     * when there is none. Returns whether an image was set.
     */
    protected fun setImageAndAdjustVisibility(
        context: Context,
        draweeView: SimpleDraweeView,
        image: Image?,
        widthPx: Int
    ): Boolean {
        val crop = getBestCrop(image, widthPx)
        // An image counts only when the chosen crop has a non-empty URL. A null image, no crop or
        // a blank URL all hide the box and leave the drawee untouched.
        val hasImage = !crop?.url.isNullOrEmpty()
        binding.topImageContainer.visibility = if (hasImage) View.VISIBLE else View.GONE
        if (hasImage) {
            ImageUtils.setImage(draweeView, crop, true)
            // Alt text is preferred as the accessibility description, with the caption as
            // fallback.
            draweeView.contentDescription = image?.alt_text ?: image?.caption
        }
        return hasImage
    }

    open fun onViewRecycled() {
        binding.topImageContainer.setOnClickListener(null)
        binding.detailHeaderTopHeader.headerOverlayIconImg.setOnClickListener(null)
    }
}
