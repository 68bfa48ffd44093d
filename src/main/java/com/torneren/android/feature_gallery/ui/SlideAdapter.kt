/*
 * Renders the Slide list of a gallery in a RecyclerView, with one holder type per slide kind.
 * getItemViewType maps each slide to a constant, onCreateViewHolder builds the matching holder,
 * and onBindViewHolder casts the holder back and fills it from the slide, so those three must stay
 * in step. Every holder fills all its views on each bind, because holders are recycled between
 * slides. Ad slides share the adCache passed in, and clicks go through the Koin-injected navigator
 * with the owning activity.
 */
package com.torneren.android.feature_gallery.ui

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.elnefen.android.hub.androidutils.miscellaneous.setVisible
import com.facebook.drawee.view.SimpleDraweeView
import com.torneren.android.app.ads_analytics.MrecAdViewHolder
import com.torneren.android.app.application.HTVActivity
import com.torneren.android.app.customview.HTVArticleHeaderView
import com.torneren.android.app.utils.INavigator
import com.torneren.android.app.utils.ImageUtils
import com.torneren.android.app.utils.ViewCache
import com.torneren.android.app.utils.content.getBestCrop
import com.torneren.android.app.utils.display.getDisplayDimensions
import com.torneren.android.app.utils.getURLWithProtocol
import com.torneren.android.app.utils.setStringWithHrefs
import com.torneren.android.feature_gallery.R
import com.torneren.android.feature_gallery.presentation.Slide
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import torneren.android.feature_common.databinding.MrecAdBinding

/** The slides of a gallery: images with their text, ads, and the recommended gallery. */
class SlideAdapter(
    private val activity: HTVActivity,
    private val adCache: ViewCache<Int>
) : RecyclerView.Adapter<RecyclerView.ViewHolder>(), KoinComponent {

    private val navigator: INavigator by inject()
    /**
     * Any assignment redraws the whole list; BrowseGalleryActivity sets it once per slides update.
     */
    var slides: List<Slide> = emptyList()
        set(value) {
            field = value
            notifyDataSetChanged()
        }

    override fun getItemCount() = slides.size

    override fun getItemViewType(position: Int) = when (slides[position]) {
        is Slide.ImageSlide -> TYPE_IMAGE
        is Slide.AdSlide -> TYPE_AD
        is Slide.RecommendedSlide -> TYPE_RECOMMENDED
    }

    /**
     * The else branch serves TYPE_RECOMMENDED, so a new type needs its own branch here.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        return when (viewType) {
            TYPE_IMAGE -> ImageSlideViewHolder(inflater.inflate(R.layout.gallery_slide, parent, false))
            TYPE_AD -> AdSlideViewHolder(MrecAdBinding.inflate(inflater, parent, false))
            else -> RecommendedViewHolder(inflater.inflate(R.layout.gallery_recommended_item, parent, false))
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when (val slide = slides[position]) {
            is Slide.ImageSlide -> (holder as ImageSlideViewHolder).setup(slide)
            is Slide.AdSlide -> (holder as AdSlideViewHolder).setup(position)
            is Slide.RecommendedSlide -> (holder as RecommendedViewHolder).setup(slide)
        }
    }

    private inner class ImageSlideViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        /**
         * Views are found once per holder, so a layout lacking any of them fails here, at
         * creation, not on bind.
         */
        private val header: HTVArticleHeaderView = view.findViewById(R.id.gallerySlide_topHeader)!!
        private val count: TextView = view.findViewById(R.id.slideCount)!!
        private val title: TextView = view.findViewById(R.id.slideTitle)!!
        private val caption: TextView = view.findViewById(R.id.slideCaption)!!
        private val copyright: TextView = view.findViewById(R.id.slideCopyright)!!
        private val button: Button = view.findViewById(R.id.slideButton)!!

        fun setup(slide: Slide.ImageSlide) {
            val image = slide.image
            ImageUtils.setImage(header.topImage, getBestCrop(image, activity.getDisplayDimensions().width), true)
            header.headerOverlayContainer.setVisible(false)
            header.imageCopyrightTv.setVisible(false)
            header.setHasEnlargeImageIcon(true)
            header.enlargeImageIcon.setOnClickListener {
                // With no crops, the tap does nothing.
                image.crops?.values?.let { navigator.enlargeImage(activity, it) }
            }
            // e.g. "3 / 12" for the third of twelve images.
            count.text = "${slide.number} / ${slide.total}"
            // headline wins over title; with neither, the title is empty and hidden.
            title.text = image.headline ?: image.title ?: ""
            title.setVisible(title.text.isNotEmpty())
            // Visibility follows the Boolean that setStringWithHrefs returns for image.caption.
            caption.setVisible(caption.setStringWithHrefs(activity, image.caption))
            copyright.text = image.copyright ?: ""
            copyright.setVisible(!image.copyright.isNullOrEmpty())
            val link = getURLWithProtocol(image.slide_image_link ?: "")
            button.text = image.slide_image_link_title ?: ""
            // The button shows only when both the link and its title are non-empty. The listener
            // is set either way and captures this slide's link, replacing the one from the
            // previous slide.
            button.setVisible(link.isNotEmpty() && button.text.isNotEmpty())
            button.setOnClickListener { navigator.launchBrowser(activity, link) }
        }
    }

    private inner class AdSlideViewHolder(binding: MrecAdBinding) :
        MrecAdViewHolder(binding, false, activity, adCache) {
        fun setup(position: Int) {
            // Passes the adapter position twice, once as a number and once as a string, together
            // with the activity's meta and pgType.
            setup(position, 0, activity.meta, position.toString(), activity.pgType)
        }
    }

    private inner class RecommendedViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        private val image: SimpleDraweeView = view.findViewById(R.id.recGalleryImage)!!
        private val title: TextView = view.findViewById(R.id.recGalleryTitle)!!
        private val slideCount: TextView = view.findViewById(R.id.recGallerySlideCount)!!

        fun setup(slide: Slide.RecommendedSlide) {
            val gallery = slide.gallery
            // The crop is chosen for the fixed recommended-image width, not the display width used
            // by image slides.
            val width = itemView.resources.getDimensionPixelSize(R.dimen.gallery_recommended_img_width)
            ImageUtils.setImage(image, getBestCrop(gallery.image, width), true)
            title.text = gallery.title ?: ""
            // A gallery without images shows a count of 0.
            slideCount.text = itemView.context.getString(
                torneren.android.feature_common.R.string.slideshow_preview_count, gallery.images?.size ?: 0
            )
            // Tapping anywhere on the row opens the recommended gallery through the navigator.
            itemView.setOnClickListener { navigator.startBrowseGalleryActivity(activity, gallery) }
        }
    }

    /**
     * View types; only their distinctness matters, as they never leave the adapter.
     */
    private companion object {
        const val TYPE_IMAGE = 0
        const val TYPE_AD = 1
        const val TYPE_RECOMMENDED = 2
    }
}
