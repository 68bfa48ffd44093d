/*
 * Binds one ArticleEmbeddedMedia, either a gallery or a video, into a row. The row shows an HTML
 * caption prefixed with a coloured "Photos:" or "Watch:" label, a thumbnail crop sized to a
 * resource-defined share of the screen width, and an overlay icon chosen by type. A single
 * row-wide click listener, set in init, reads currentItem when tapped and routes to the gallery
 * browser or the full-screen video player. setup must therefore be called before the first tap,
 * and each rebind replaces the item the listener acts on.
 */
package com.torneren.android.feature_article_details.ui.viewholders

import android.text.Html
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.core.content.res.ResourcesCompat
import androidx.recyclerview.widget.RecyclerView
import com.torneren.android.app.application.HTVActivity
import com.elnefen.magnumapi.network.model.content.Gallery
import com.elnefen.magnumapi.network.model.content.support.ImageStub
import com.torneren.android.app.utils.INavigator
import com.torneren.android.app.utils.ImageUtils
import com.torneren.android.app.utils.content.getBestCrop
import com.torneren.android.app.utils.display.getDisplayDimensions
import com.torneren.android.app.utils.kotlinextensions.HtmlListTagHandler
import com.torneren.android.app.utils.kotlinextensions.replaceBrokenHtmlListTags
import com.torneren.android.feature_article_details.R
import com.torneren.android.feature_article_details.databinding.EmbeddedMediaBinding
import com.torneren.android.feature_article_details.domain.model.ArticleEmbeddedMedia
import kotlin.jvm.JvmStatic
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

class EmbeddedMediaViewHolder(
        private val binding: EmbeddedMediaBinding,
        parentActivity: HTVActivity)
    : RecyclerView.ViewHolder(binding.root), KoinComponent {

    // Constants
    companion object {

        // Markup applied to the "Photos:" and "Watch:" prefixes of gallery and video captions
        private const val GALLERY_CAPTION_PLACEHOLDER = "<font color='blue'>Photos:</font> %s"
        /**
         * The %s is filled with the title by String.format before HTML parsing, so any markup in
         * the title is interpreted too.
         */
        private const val VIDEO_CAPTION_PLACEHOLDER = "<font color='blue'>Watch:</font> %s"

        // Factory methods
        @JvmStatic
        fun create(parent: ViewGroup, activity: HTVActivity): EmbeddedMediaViewHolder {
            val binding = EmbeddedMediaBinding.inflate(LayoutInflater.from(parent.context), parent, false)
            return EmbeddedMediaViewHolder(binding, activity)
        }
    }

    // ################ State Variables #####################################
    private val activity = parentActivity
    private val navigator: INavigator by inject()
    /**
     * Written only by setup and read by the click listener, so a tap before the first bind throws.
     */
    private lateinit var currentItem: ArticleEmbeddedMedia

    private val screenWidthPx: Int
        get() = activity.getDisplayDimensions().width

    init {
        itemView.setOnClickListener {

            // Routing checks the runtime class of magnumContent, not currentItem.type. Content
            // that is a Gallery opens the gallery browser whatever the type says, and anything
            // else goes to full-screen video.
            val magnumContent = currentItem.magnumContent
            if (magnumContent is Gallery) {
                navigator.startBrowseGalleryActivity(activity, magnumContent)
                return@setOnClickListener
            }

            navigator.startFullScreenVideo(activity, magnumContent)
        }
    }

    fun setup(item: ArticleEmbeddedMedia) {
        currentItem = item

        setTitle()
        setImage()
        setOverlayIcon()
    }

    private fun setTitle() {
        // This exhaustive when has one branch for each enum value. A new media type also needs a
        // branch in setOverlayIcon.
        val formatString = when (currentItem.type) {
            ArticleEmbeddedMedia.EmbeddedMediaType.GALLERY -> GALLERY_CAPTION_PLACEHOLDER
            ArticleEmbeddedMedia.EmbeddedMediaType.VIDEO -> VIDEO_CAPTION_PLACEHOLDER
        }

        // Formatting comes first so that newlines inside the title are also turned into <br />
        // before parsing.
        val formattedText = formatString
            .format(currentItem.title)
            .replace("\n", "<br />")
            .replaceBrokenHtmlListTags()

        val captionToDisplay = Html.fromHtml(
            formattedText,
            Html.FROM_HTML_MODE_LEGACY,
            null,
            HtmlListTagHandler()
        )

        binding.embeddedMediaTextTv.text = captionToDisplay
    }

    private fun setImage() {
        // The width portion comes from a float dimen. For example, a 1080px screen with 0.4 asks
        // for a crop about 432px wide, since toInt truncates.
        val multiplier = ResourcesCompat.getFloat(itemView.resources, R.dimen.embed_image_screen_width_portion)
        val width = screenWidthPx.let { (it * multiplier).toInt() }
        val crop = getBestCrop(currentItem.image, width)
        // With no matching crop, the load still runs, using a stub with an empty URL.
        val cropUrl = crop?.url ?: ""

        ImageUtils.setImage(binding.embeddedMediaImg, ImageStub(cropUrl), true)
    }

    private fun setOverlayIcon() {
        val overlayImage = when (currentItem.type) {
            // These are fully qualified because this file imports the feature's own R, while the
            // drawables live in the common module.
            ArticleEmbeddedMedia.EmbeddedMediaType.GALLERY -> torneren.android.feature_common.R.drawable.vector_slideshow_clickable
            ArticleEmbeddedMedia.EmbeddedMediaType.VIDEO -> torneren.android.feature_common.R.drawable.vector_play_clickable
        }
        binding.embeddedMediaOverlayImg.setImageResource(overlayImage)
    }
}
