package com.torneren.android.app.feed.views

import android.content.Context
import android.content.res.Resources
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.elnefen.magnumapi.network.model.GeoMap
import com.elnefen.magnumapi.network.model.content.support.AuthorStub
import com.elnefen.magnumapi.network.model.content.support.ImageStub
import com.elnefen.magnumapi.network.model.content.support.MediaStub
import com.elnefen.magnumapi.network.model.type.ContentType
import com.elnefen.magnumapi.network.model.unit.TopStoryUnit
import com.torneren.android.app.ads_analytics.firebase.FirebaseEvent
import com.torneren.android.app.application.HTVActivity
import com.torneren.android.app.databinding.UnitTopStoryBinding
import com.torneren.android.app.utils.HtvDateUtils
import com.torneren.android.app.utils.INavigator
import com.torneren.android.app.utils.ImageUtils
import com.torneren.android.app.utils.Navigator
import com.torneren.android.app.utils.displayBranding
import com.torneren.android.utils.support.FeedClickListener
import torneren.android.feature_common.R
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

class TopStoryViewHolder(private val binding: UnitTopStoryBinding) : RecyclerView.ViewHolder(binding.root), KoinComponent {

    private val context: Context
        get() = itemView.context

    private val navigator: INavigator by inject()

    /**
     * One event instance per holder, shared by every "main" feed listener this holder creates,
     * across rebinds.
     */
    private val userClickFirebaseEvent = FirebaseEvent.UserClickedHomeTopStoryCell()

    fun setupView(unit: TopStoryUnit, activity: HTVActivity, feedType: String, feedDistance: Int) {
        // Throws if the unit has no story. Callers must only bind units that carry one.
        val mediaStub = unit.story!!
        // This holder is recycled, so the media icon, its click listener and the map are reset
        // here. Only the branch chosen in setMedia turns them back on.
        binding.topStoryMediaIconIV.visibility = View.GONE
        binding.topStoryMediaIconIV.setOnClickListener(null)
        binding.topStoryMapView.visibility = View.GONE

        setViewPadding()
        val branding = mediaStub.branding
        displayBranding(branding, binding.topStoryBrandingTV, binding.topStoryBrandingIV, true)
        setupBrandingAccessibility(mediaStub, activity)
        setupTimestamp(mediaStub, activity, feedType, feedDistance)
        setupAuthor(mediaStub.author)
        setupShare(mediaStub)
        setBrowseDetailClickListeners(activity, mediaStub, feedType, feedDistance)

        // Media setup runs last because setupVideoUI replaces the topStorySelector click listener
        // that setBrowseDetailClickListeners just set. Moving it earlier would let the
        // browse-detail listener win for video stories.
        this.setMedia(activity, mediaStub, feedType, feedDistance)
    }

    /**
     * Set branding contentDescription and click events.
     */
    private fun setupBrandingAccessibility(media: MediaStub, activity: HTVActivity) {
        // A missing branding still produces a description, with the branding text left empty.
        val brandingText = media.branding?.text ?: ""
        binding.topStoryBrandingIV.contentDescription =
            context.getString(R.string.story_branding_desc, brandingText)
        binding.topStoryBrandingIV.setOnClickListener{ navigator.startBrowseDetailActivity(activity, media) }
    }

    /**
     * Determine if this media stub is Map, Video, or Gallery
     * For Map MediaStub:
     * - Display static map
     * - Disable pan and zoom
     *
     * For Video MediaStub:
     * - Display media type (play) icon
     * - Open full screen video on icon tapped
     *
     * For Gallery MediaStub:
     * - Display media type (gallery view) icon
     * - Open browse detail page on icon tapped
     *
     * @param mediaStub MediaStub data model
     */
    private fun setMedia(
        activity: HTVActivity,
        mediaStub: MediaStub,
        feedType: String,
        feedDistance: Int
    ) {
        val isVideoMedia = mediaStub.type == ContentType.video ||
            mediaStub.type == ContentType.livevideo ||
            mediaStub.has_video
        val geoMap = mediaStub.map

        // The order of these checks decides priority. A story with a map always shows the map,
        // even if it is a video or a gallery. Video is checked before gallery, so a gallery with
        // has_video set goes through setupVideoUI.
        if (geoMap != null) {
            setupMapUI(geoMap)
        } else if (isVideoMedia) {
            setupVideoUI(activity, mediaStub, feedType, feedDistance)
        } else if (ContentType.gallery == mediaStub.type) {
            setupGalleryUI(activity, mediaStub, feedType, feedDistance)
        } else {
            setupNormalImageUI(mediaStub)
        }
    }

    /**
     * Adjust main layout padding unique to TopStory unit
     */
    private fun setViewPadding() {
        val margin = context.resources.getDimension(R.dimen.feed_unit_margin).toInt()
        val marginBottom = context.resources.getDimension(R.dimen.feed_unit_margin_bottom).toInt()
        // Top padding is always 0. Only the sides and the bottom get the feed margins.
        itemView.setPadding(margin, 0, margin, marginBottom)
    }

    /**
     * Determine the correct click listener for not-video stuff.
     * This is unique to each feed type.
     */
    private fun getBrowseDetailClickListener(
        feedType: String,
        feedDistance: Int,
        activity: HTVActivity,
        mediaStub: MediaStub
    ): FeedClickListener {
        val browseClickRouter: () -> Unit = { navigator.startBrowseDetailActivity(activity, mediaStub) }
        // Only the "main" feed attaches the Firebase click event. Every other feed type gets the
        // same navigation with no event.
        return when(feedType) {
            "main" -> {
                FeedClickListener(
                    userClickFirebaseEvent,
                    feedDistance,
                    activity.meta,
                    browseClickRouter
                )
            }

            else -> {
                FeedClickListener(
                    null,
                    feedDistance,
                    activity.meta,
                    browseClickRouter
                )
            }
        }
    }

    private fun getFullScreenVideoClickListener(
        feedType: String,
        feedDistance: Int,
        activity: HTVActivity,
        mediaStub: MediaStub
    ): FeedClickListener {
        val videoClickRouter: () -> Unit = { Navigator.startFullScreenVideo(activity, mediaStub.coid) }
        return when(feedType) {
            "main" -> {
                FeedClickListener(
                    userClickFirebaseEvent,
                    feedDistance,
                    activity.meta,
                    videoClickRouter
                )
            }

            else -> {
                FeedClickListener(
                    null,
                    feedDistance,
                    activity.meta,
                    videoClickRouter
                )
            }
        }
    }

    /**
     * Sets the Publish date of the top story.
     *
     * @param mediaStub Contains date
     * @param activity hosting activity
     * @param feedType string type of feed
     */
    private fun setupTimestamp(mediaStub: MediaStub, activity: HTVActivity, feedType: String, feedDistance: Int) {
        val browseDetailCLickListener = getBrowseDetailClickListener(feedType, feedDistance, activity, mediaStub)
        // Throws if pub_date is null.
        var pubDate = mediaStub.pub_date!!.time

        // If older than two hours, shows dateless
        // 1000 milliseconds * 60 seconds * 60 minutes * 2 = 2 hours
        if (System.currentTimeMillis() - PUB_DATE_MAX_MS > pubDate) {
            pubDate = 0L
        }

        binding.topStoryTitleTV.setText(mediaStub.title, TextView.BufferType.SPANNABLE)

        // Zero marks "hidden". Because the check is > 0, a publish time at or before the epoch is
        // hidden too.
        if (pubDate > 0) {
            binding.topStoryTimeTV.apply {
                visibility = View.VISIBLE
                text = HtvDateUtils.toRelativeTimeText(pubDate).toString()
                contentDescription = getTimestampForAccessibility(resources, pubDate)
                setOnClickListener(browseDetailCLickListener)
            }
        } else {
            // Explicitly hidden because a recycled view may still be VISIBLE from a previous
            // story.
            binding.topStoryTimeTV.visibility = View.GONE
        }
    }

    private fun getTimestampForAccessibility(resources: Resources, timestamp: Long) =
        resources.getString(
            R.string.published_time_ago_desc,
            HtvDateUtils.toAccessibilityRelativeTimeText(timestamp)
        )

    /**
     * Determine if authorStub exists.
     * If present, display the following:
     * - Profile image
     * - Text label "by [name]"
     */
    private fun setupAuthor(author: AuthorStub?) {
        // Both author views are hidden when the author is null, so a recycled view never shows the
        // previous story's author.
        if (author == null) {
            binding.topStoryAuthorPicIV.visibility = View.GONE
            binding.topStoryAuthorNameTV.visibility = View.GONE
            return
        }

        binding.topStoryAuthorPicIV.visibility = View.VISIBLE
        binding.topStoryAuthorNameTV.apply {
            visibility = View.VISIBLE
            text = String.format(context.getString(R.string.by_author), author.name)
            contentDescription = String.format(context.getString(R.string.content_by_author), author.name)
            setOnClickListener { navigator.startAuthorDetailActivity(this.context, author) }
        }
        ImageUtils.setImage(binding.topStoryAuthorPicIV, author.img)
        binding.topStoryAuthorPicIV.setOnClickListener { navigator.startAuthorDetailActivity(context, author) }
    }

    /**
     * Configures a Share view for the topStory unit.
     */
    private fun setupShare(mediaStub: MediaStub) {
        binding.topStoryShareContainer.setup(mediaStub, mediaStub.title, mediaStub.type, null)
    }

    /**
     * Sets up onClick methods for both the topStorySelector and topStoryTitleTV fields.
     * Both functions are unique to each feed type.
     *
     * @param activity, activity
     * @param mediaStub, has most data
     */
    private fun setBrowseDetailClickListeners(
        activity: HTVActivity,
        mediaStub: MediaStub,
        feedType: String,
        feedDistance: Int
    ) {
        val browseDetailClickListener = getBrowseDetailClickListener(feedType, feedDistance, activity, mediaStub)
        binding.topStoryTitleTV.setOnClickListener(browseDetailClickListener)
        binding.topStorySelector.setOnClickListener(browseDetailClickListener)
    }

    /**
     * Used on any a MediaStub that has a video type or has_video
     */
    private fun setupVideoUI(activity: HTVActivity, mediaStub: MediaStub, feedType: String, feedDistance: Int) {
        binding.topStoryIV.apply { visibility = View.VISIBLE }
        setupImageAndCopyright(mediaStub.img)

        // at this point we check if the media is of video type to display the play icon,
        // given that the has_video can come as true on another cell type, e.g. article and author
        if (mediaStub.type == ContentType.video || mediaStub.type == ContentType.livevideo) {
            val fullScreenVideoClickListener = getFullScreenVideoClickListener(feedType, feedDistance, activity, mediaStub)

            binding.topStoryMediaIconIV.apply {
                visibility = View.VISIBLE
                setImageResource(R.drawable.vector_play)
                contentDescription = activity.getString(R.string.article_video_play_bt_desc)
                setOnClickListener(fullScreenVideoClickListener)
            }
            // Overrides the browse-detail listener set earlier in setupView, so tapping the card
            // opens full-screen video.
            binding.topStorySelector.setOnClickListener(fullScreenVideoClickListener)
        }
    }

    /**
     * Set up UI and event handlers for a gallery media
     */
    private fun setupGalleryUI(activity: HTVActivity, mediaStub: MediaStub, feedType: String, feedDistance: Int) {
        binding.topStoryIV.apply { visibility = View.VISIBLE }
        setupImageAndCopyright(mediaStub.img)

        binding.topStoryMediaIconIV.apply {
            visibility = View.VISIBLE
            setImageResource(R.drawable.vector_slideshow)
            contentDescription = activity.getString(R.string.article_gallery_open_bt_desc)
            setOnClickListener(getBrowseDetailClickListener(feedType, feedDistance, activity, mediaStub))
        }
    }

    /**
     * Set up UI for a normal media
     */
    private fun setupNormalImageUI(mediaStub: MediaStub) {
        binding.topStoryIV.apply { visibility = View.VISIBLE }
        setupImageAndCopyright(mediaStub.img)
    }

    /**
     * Set up UI for a map media
     */
    private fun setupMapUI(geoMap: GeoMap) {
        setupImageAndCopyright(null)

        binding.topStoryMapView.apply {
            visibility = View.VISIBLE
            // Pan and zoom are turned off before initialize() and configure(), so the map renders
            // as a static preview.
            allowPanAndZoom = false
            initialize()
            configure(geoMap)
        }
    }

    /**
     * Load image and set the attribution
     * @param img image to display, or null
     */
    private fun setupImageAndCopyright(img: ImageStub?) {
        ImageUtils.setImage(binding.topStoryIV, img, true)

        binding.topStorySelector.contentDescription =
            img?.alt_text?.takeIf { it.isNotBlank() }
                ?: context.getString(R.string.default_image_desc)

        // With no image, the bottom background uses the more opaque black (70 rather than 60).
        val bgColorId = if (img == null) R.color.black_alpha_70 else R.color.black_alpha_60
        binding.topStoryBottomBg.setBackgroundColor(ContextCompat.getColor(context, bgColorId))

        // Only show copyright if present
        val copyRightText = img?.copyright
        if (!copyRightText.isNullOrEmpty()) {
            val description = String.format(context.getString(R.string.image_copyright_desc), copyRightText)
            binding.topStoryImgCopyrightTv.apply {
                text = copyRightText
                contentDescription = description
                visibility = View.VISIBLE
            }
        } else {
            binding.topStoryImgCopyrightTv.visibility = View.GONE
        }
    }

    fun onViewRecycled() {
        // The map view must be released here when the holder is recycled. Otherwise the next bind
        // calls initialize() on a view that was never cleared.
        binding.topStoryMapView.clear()
        binding.topStoryMapView.destroy()
    }

    companion object {
        // Publish date can only be less than 2 hour ago for dateless mode
        private const val PUB_DATE_MAX_MS = 7200000L

        fun create(parent: ViewGroup): TopStoryViewHolder {
            val inflater = LayoutInflater.from(parent.context)
            // attachToParent is false because RecyclerView attaches the item view itself.
            val binding = UnitTopStoryBinding.inflate(inflater, parent, false)
            return TopStoryViewHolder(binding)
        }
    }
}
