package com.torneren.android.feature_article_details.ui.viewholders

import android.app.Activity
import android.text.Html
import android.view.Gravity
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.elnefen.android.hub.LOG_TAG
import com.torneren.android.app.utils.INavigator
import com.torneren.android.app.utils.ImageUtils
import com.torneren.android.app.utils.content.getBestCrop
import com.torneren.android.app.utils.display.getDisplayDimensions
import com.torneren.android.app.utils.getURLWithProtocol
import com.torneren.android.app.utils.kotlinextensions.HtmlListTagHandler
import com.torneren.android.app.utils.kotlinextensions.replaceBrokenHtmlListTags
import com.elnefen.android.hub.androidutils.miscellaneous.setVisible
import com.torneren.android.feature_article_details.databinding.EmbeddedImageBinding
import com.torneren.android.feature_article_details.domain.model.ArticleImage
import torneren.android.feature_common.R
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

class EmbeddedImageViewHolder(
        private val binding: EmbeddedImageBinding,
        private val activity: Activity
) : RecyclerView.ViewHolder(binding.root), KoinComponent {

    companion object {
        fun create(parent: ViewGroup, activity: Activity): EmbeddedImageViewHolder {
            val binding = EmbeddedImageBinding.inflate(LayoutInflater.from(parent.context), parent, false)
            return EmbeddedImageViewHolder(binding, activity)
        }
    }

    private val navigator: INavigator by inject()
    /**
     * Assigned only by setupView. Every listener reads it, so a tap before the first bind would
     * throw UninitializedPropertyAccessException.
     */
    private lateinit var currentItem: ArticleImage

    /**
     * Recomputed on each read, so every bind uses the display width current at that moment, for
     * example after a rotation.
     */
    private val screenWidthPx: Int
        get() = activity.getDisplayDimensions().width

    init {
        setupClickListeners()
    }

    fun setupView(embeddedImage: ArticleImage) {
        currentItem = embeddedImage

        setImage()
        setCaption()
        setShopButton()
        setCopyright()
    }

    private fun setupClickListeners() {
        binding.embeddedImgFL.setOnClickListener { onItemClicked() }
        binding.embeddedImgButton.setOnClickListener { onItemClicked() }
        binding.enlargeButton.setOnClickListener {
            navigator.enlargeImage(itemView.context, currentItem.crops)
        }
    }

    private fun onItemClicked() {
        val url = getURLWithProtocol(currentItem.shopNowLink)
        if (!url.isEmpty()) {
            navigator.launchBrowser(itemView.context, url)
        }
    }

    private fun setImage() {
        // This checks the raw link, while onItemClicked checks the protocol-prefixed URL, so a tap
        // on a clickable frame still does nothing if that URL comes back empty.
        binding.embeddedImgFL.isClickable = currentItem.shopNowLink.isNotEmpty()

        // A null crop hides both the image and the enlarge button, so the enlarge tap is only
        // reachable when a crop was found.
        val imageCrop = getBestCrop(currentItem.crops, screenWidthPx)
        val hasImage = imageCrop != null

        println("$LOG_TAG D: best crop: $imageCrop")
        ImageUtils.setImage(binding.embeddedImg, imageCrop, true)
        binding.embeddedImg.setVisible(hasImage)
        binding.enlargeButton.setVisible(hasImage)

        // isBlank treats empty and whitespace-only alt text alike, so "  " falls back to the
        // default description string.
        val contentDescription: CharSequence = if (currentItem.altText.isBlank()) {
            itemView.context.getString(R.string.default_image_desc)
        } else {
            currentItem.altText
        }
        binding.embeddedImgFL.contentDescription = contentDescription
    }

    private fun setCaption() {
        // Only an empty caption hides the view. A whitespace-only caption still goes through HTML
        // parsing and stays visible.
        if (currentItem.caption.isEmpty()) {
            binding.embeddedImageCaptionTv.setVisible(false)
            return
        }

        binding.embeddedImageCaptionTv.setVisible(true)

        if (ImageUtils.doesCaptionHaveHTags(currentItem.caption)) {

            // If the caption has a header/title tag then we want the text to be centered
            binding.embeddedImageCaptionTv.gravity = Gravity.CENTER_HORIZONTAL or Gravity.CENTER_VERTICAL

        } else {

            // If the caption isn't formatted as a header/title, then the top margin should be
            // large enough to provide a break from the image
            val margin = itemView.context.resources?.displayMetrics?.density?.let { (10 * it).toInt() } ?: 25

            // The top margin is written into the shop button's existing layout params in place,
            // not into the caption's.
            val params = binding.embeddedImgButton.layoutParams as ViewGroup.MarginLayoutParams
            params.topMargin = margin
        }

        // Raw newlines would collapse to spaces in Html.fromHtml, so they become <br /> first.
        // List tags are then rewritten and handed to HtmlListTagHandler.
        val captionText = currentItem.caption
            .replace("\n", "<br />")
            .replaceBrokenHtmlListTags()
            .let {
                Html.fromHtml(it, Html.FROM_HTML_MODE_LEGACY, null, HtmlListTagHandler())
            }

        binding.embeddedImageCaptionTv.text = captionText
    }

    private fun setCopyright() {
        val copyrightText = currentItem.copyright
        binding.embeddedImgCopyrightTv.text = copyrightText
        binding.embeddedImgCopyrightTv.setVisible(copyrightText.isNotEmpty())
    }

    private fun setShopButton() {
        val url = getURLWithProtocol(currentItem.shopNowLink)
        binding.embeddedImgButton.text = currentItem.shopNowTitle

        // Both a usable URL and a title are required. A link with an empty title hides the button,
        // although the image frame stays clickable through its own check.
        val shouldShowButton = url.isNotEmpty() && currentItem.shopNowTitle.isNotEmpty()
        binding.embeddedImgButton.setVisible(shouldShowButton)
    }
}
