/*
 * Binds one story unit from a feed into a RecyclerView item. `setupView` first clears the
 * listeners, visibility and accessibility actions left from an earlier bind. It then fills in the
 * title, share button, media header, timestamp, branding, author, padding and a combined content
 * description from the unit's media. The header shows exactly one of four variants: a map, a video
 * with a play overlay, a gallery with a slideshow overlay, or a plain image. `onViewRecycled`
 * releases the map view, and `setupMapUI` initializes it again on the next map bind.
 */
package com.torneren.android.app.feed.views

import android.content.Context
import android.content.res.Resources
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.view.ViewCompat
import androidx.core.view.isVisible
import androidx.recyclerview.widget.RecyclerView
import com.elnefen.magnumapi.network.model.GeoMap
import com.elnefen.magnumapi.network.model.content.support.AuthorStub
import com.elnefen.magnumapi.network.model.content.support.ImageStub
import com.elnefen.magnumapi.network.model.content.support.MediaStub
import com.elnefen.magnumapi.network.model.type.ContentType
import com.elnefen.magnumapi.network.model.unit.StoryUnit
import com.torneren.android.app.ads_analytics.firebase.FirebaseEvent
import com.torneren.android.app.application.HTVActivity
import com.torneren.android.app.databinding.UnitStoryBinding
import com.torneren.android.app.utils.HtvDateUtils
import com.torneren.android.app.utils.INavigator
import com.torneren.android.app.utils.Navigator
import com.torneren.android.app.utils.displayBranding
import com.torneren.android.app.utils.setImage
import com.elnefen.android.hub.androidutils.miscellaneous.setVisible
import com.torneren.android.feature_author_details.ui.AuthorDetailActivity
import com.torneren.android.utils.support.FeedClickListener
import torneren.android.feature_common.R
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

class StoryViewHolder(private val binding: UnitStoryBinding) : RecyclerView.ViewHolder(binding.root), KoinComponent {
    /**
     * Resolved lazily through Koin, so the first navigation call triggers the lookup.
     */
    private val navigator: INavigator by inject()
    private val context: Context get() = itemView.context

    /**
     * Ids of accessibility actions added to the root, kept so that `resetView` can remove them
     * before the holder is rebound to another story.
     */
    private var launchVideoAccessibilityActionId: Int? = null
    private var showAuthorAccessibilityActionId: Int? = null

    fun setupView(
        storyUnit: StoryUnit,
        activity: HTVActivity,
        feedType: String,
        feedDistance: Int,
    ) {
        // `media` must be non-null; a story unit without media throws here before any view is
        // touched.
        val mediaStub = storyUnit.media!!
        // Must run first, because the later steps add listeners, overlays and accessibility
        // actions that would otherwise pile up on a recycled holder.
        resetView()
        setupShare(mediaStub)
        setupTitle(mediaStub)
        setOpenArticleClickListeners(activity, mediaStub, feedType, feedDistance)
        // Must follow the open-article listeners, because the video variant replaces the header
        // container's click listener with the video launcher.
        renderMedia(activity, mediaStub, feedType, feedDistance)
        setupTimestamp(mediaStub)
        displayBranding(mediaStub.branding, binding.storyBrandingTv, binding.storyBrandingImg)
        setupAuthor(activity, mediaStub.author)
        setViewPadding(storyUnit.suppressSpace)
        setupRootContentDescription(mediaStub)
    }

    /**
     * Builds one spoken description for the whole card: the title, then the author line and the
     * branding line, each on its own line and only when not blank. For example, a story with an
     * author but blank branding text yields two lines.
     */
    private fun setupRootContentDescription(media: MediaStub) {
        val titleDesc = media.title
        val authorDesc = media.author?.let { context.getString(R.string.by_author).format(it.name) } ?: ""
        val brandingDesc = media.branding?.text
            ?.takeIf { it.isNotBlank() }
            ?.let { context.getString(R.string.story_branding_desc, it) } ?: ""
        binding.root.contentDescription = with(StringBuilder()) {
            append(titleDesc)
            if (authorDesc.isNotBlank()) {
                appendLine()
                append(authorDesc)
            }
            if (brandingDesc.isNotBlank()) {
                appendLine()
                append(brandingDesc)
            }
            toString()
        }
    }

    private fun resetView() {
        listOf(
            itemView,
            binding.storyHeaderImageContainer,
            binding.storyHeaderOverlayIcon,
            binding.authorLayout.storyAuthorNameTv,
            binding.authorLayout.storyAuthorImg,
        ).forEach { it.setOnClickListener(null) }

        listOf(
            binding.storyHeaderOverlayIcon,
            binding.storyBrandingTv,
            binding.storyBrandingImg,
            binding.storyMapView,
            binding.imageCopyrightTv,
        ).forEach { it.isVisible = false; }

        binding.storyHeaderImage.contentDescription = ""

        launchVideoAccessibilityActionId?.let {
            ViewCompat.removeAccessibilityAction(binding.root, it)
        }
        showAuthorAccessibilityActionId?.let {
            ViewCompat.removeAccessibilityAction(binding.root, it)
        }
    }

    /**
     * Horizontal padding is always the feed margin. The bottom padding drops to 0 when the unit
     * asks to suppress spacing, so it can sit flush against the next unit.
     */
    private fun setViewPadding(suppressSpace: Boolean) {
        val hPad = context.resources.getDimension(R.dimen.feed_unit_margin).toInt()
        val vPad = context.resources.getDimension(R.dimen.feed_unit_margin_bottom).toInt()
        itemView.setPadding(hPad, 0, hPad, if (suppressSpace) 0 else vPad)
    }

    private fun setupTitle(mediaStub: MediaStub) {
        binding.storyTitleTv.setText(mediaStub.title, TextView.BufferType.SPANNABLE)
    }

    /**
     * The relative time is shown only for stories published within the last two hours; older
     * stories or a missing publish date hide it.
     */
    private fun setupTimestamp(mediaStub: MediaStub) {
        mediaStub.pub_date?.time?.let {
            // For example, with now = 10,000,000 ms, the cutoff is 10,000,000 − 7,200,000 =
            // 2,800,000. A pubDate of 2,000,000 is older than that, so the time is hidden.
            if (System.currentTimeMillis() - PUB_DATE_MAX_MS > it) {
                hideTimeStamp()
            } else {
                showTimeStamp(it)
            }
        } ?: hideTimeStamp()
    }

    private fun showTimeStamp(pubDate: Long) {
        binding.storyTime.visibility = View.VISIBLE
        binding.storyTime.text = HtvDateUtils.toRelativeTimeText(pubDate).toString()
        binding.storyTime.contentDescription = getTimestampForAccessibility(
            binding.storyTime.resources, pubDate
        )
    }

    /**
     * Spoken text differs from the visible text: it wraps the accessibility variant of the
     * relative time in a "published … ago" style resource string.
     */
    private fun getTimestampForAccessibility(resources: Resources, timestamp: Long): String {
        return resources.getString(
            R.string.published_time_ago_desc,
            HtvDateUtils.toAccessibilityRelativeTimeText(timestamp),
        )
    }

    private fun hideTimeStamp() {
        binding.storyTime.visibility = View.GONE
    }

    /**
     * A null author hides the whole author row. Otherwise the name, the image and the row all
     * share a single click listener.
     */
    private fun setupAuthor(activity: HTVActivity, author: AuthorStub?) {
        if (author == null) {
            binding.authorLayout.root.visibility = View.GONE
        } else {
            // Inside the author detail screen the listener is null, so tapping the author does not
            // open the same kind of screen again.
            val authorClickListener = when (activity) {
                is AuthorDetailActivity -> null
                else -> View.OnClickListener { navigator.startAuthorDetailActivity(activity, author) }
            }

            binding.authorLayout.run {
                storyAuthorNameTv.text = storyAuthorNameTv.context.getString(R.string.by_author).format(author.name)
                storyAuthorNameTv.setOnClickListener(authorClickListener)

                root.contentDescription = root.context.getString(R.string.content_by_author).format(author.name)

                root.setOnClickListener(authorClickListener)
                root.visibility = View.VISIBLE

                storyAuthorImg.setImage(author.img)
                storyAuthorImg.setOnClickListener(authorClickListener)
            }


            // The action calls `callOnClick` on the row, so it follows whatever listener was set
            // above, including none on the author screen.
            showAuthorAccessibilityActionId = ViewCompat.addAccessibilityAction(binding.root, context.getString(R.string.action_show_author)) { _, _ ->
                binding.authorLayout.root.callOnClick()
                true
            }
        }
    }

    private fun setupShare(mediaStub: MediaStub) {
        binding.shareButtonContainer.setup(
            mediaStub,
            mediaStub.title,
            mediaStub.type, null,)
        // This action's id is not stored, unlike the video and author actions.
        ViewCompat.addAccessibilityAction(binding.root, context.getString(R.string.action_share)) { _, _ ->
            binding.shareButtonContainer.callOnClick()
            true
        }
    }

    private fun setupImage(image: ImageStub?) {
        binding.storyHeaderImage.setImage(image, preferWrapContentHeight = true)

        setupCopyright(image?.copyright)
    }

    private fun setupCopyright(imageCopyright: String?) = binding.imageCopyrightTv.run {
        setVisible(!imageCopyright.isNullOrBlank())
        text = imageCopyright ?: ""
        contentDescription =
            context.getString(R.string.image_copyright_desc).format(imageCopyright ?: "")
    }

    /**
     * A single listener opens the story detail from the root, branding image, time, title and
     * header container. The event for the feed type and the feed distance are passed along to
     * `FeedClickListener`.
     */
    private fun setOpenArticleClickListeners(activity: HTVActivity, mediaStub: MediaStub, feedType: String, feedDistance: Int) {
        val onClick = FeedClickListener(getFirebaseEvent(feedType), feedDistance, activity.meta) {
            navigator.startBrowseDetailActivity(activity, mediaStub)
        }
        binding.storyRoot.setOnClickListener(onClick)
        binding.storyBrandingImg.setOnClickListener(onClick)
        binding.storyTime.setOnClickListener(onClick)
        binding.storyTitleTv.setOnClickListener(onClick)
        binding.storyHeaderImageContainer.setOnClickListener(onClick)
    }

    /**
     * The checks run in order: any map wins over the content type, then video or live video, then
     * gallery, then a plain image.
     */
    private fun renderMedia(activity: HTVActivity, mediaStub: MediaStub, feedType: String, feedDistance: Int) {
        val map = mediaStub.map
        when {
            map != null -> setupMapUI(map)
            ContentType.video == mediaStub.type || ContentType.livevideo == mediaStub.type -> setupVideoUI(activity, mediaStub, feedType, feedDistance)
            ContentType.gallery == mediaStub.type -> setupGalleryUI(activity, mediaStub)
            else -> setupNormalImageUI(mediaStub)
        }
    }

    /**
     * Only the "main" and "weather" feed types map to an event; any other type passes null.
     */
    private fun getFirebaseEvent(feedType: String): FirebaseEvent? = when {
        feedType == "main" -> FirebaseEvent.UserClickedHomeStoryCell()
        feedType == "weather" -> FirebaseEvent.UserClickedWeatherStoryCell()
        else -> null
    }

    private fun setupMapUI(geoMap: GeoMap) {
        binding.storyHeaderImage.isVisible = false

        setupImage(null)

        val mapView = binding.storyMapView
        mapView.isVisible = true
        // Panning and zooming are turned off so the map in a scrolling feed acts as a static
        // preview.
        mapView.allowPanAndZoom = false
        mapView.initialize()
        mapView.configure(geoMap)
    }

    private fun setupVideoUI(activity: HTVActivity, mediaStub: MediaStub, feedType: String, feedDistance: Int) {
        binding.storyHeaderImage.isVisible = true

        setupImage(mediaStub.img)


        val onVideoClick = FeedClickListener(getFirebaseEvent(feedType), feedDistance, activity.meta) {
            Navigator.startFullScreenVideo(activity, mediaStub.coid)
        }
        binding.storyHeaderOverlayIcon.run {
            visibility = View.VISIBLE
            setImageResource(R.drawable.vector_play)
            contentDescription = context.getString(R.string.article_video_play_bt_desc)
            setOnClickListener(onVideoClick)
            // Replaces the open-article listener set earlier on the container, so tapping the
            // header plays the video instead of opening the article.
            binding.storyHeaderImageContainer.setOnClickListener(onVideoClick)
        }
        // The spoken action routes through the overlay icon's click, giving it the same listener
        // as a tap.
        launchVideoAccessibilityActionId = ViewCompat.addAccessibilityAction(binding.root, context.getString(R.string.action_launch_fullscreen_video)) { _, _ ->
            binding.storyHeaderOverlayIcon.callOnClick()
            true
        }
    }

    /**
     * The overlay tap opens the story detail directly through the navigator, without a
     * `FeedClickListener` wrapper.
     */
    private fun setupGalleryUI(activity: HTVActivity, mediaStub: MediaStub) {
        binding.storyHeaderImage.visibility = View.VISIBLE

        setupImage(mediaStub.img)

        binding.storyHeaderOverlayIcon.run {
            visibility = View.VISIBLE
            setImageResource(R.drawable.vector_slideshow)
            contentDescription = context.getString(R.string.article_gallery_open_bt_desc)
            setOnClickListener {
                navigator.startBrowseDetailActivity(activity, mediaStub)
            }
        }
    }

    private fun setupNormalImageUI(mediaStub: MediaStub) {
        binding.storyHeaderImage.isVisible = true

        setupImage(mediaStub.img)
    }

    /**
     * Clears and destroys the map view whether or not this story showed a map.
     */
    fun onViewRecycled() {
        binding.storyMapView.run {
            clear()
            destroy()
        }
    }

    companion object {
        /**
         * 60 × 60 × 2 × 1000 = 7,200,000 ms.
         */
        private const val PUB_DATE_MAX_MS: Long = 60 * 60 * 2 * 1000 // Showing time if younger than 2hrs
        @JvmStatic
        fun create(parent: ViewGroup): StoryViewHolder {
            return StoryViewHolder(
                UnitStoryBinding.inflate(
                    LayoutInflater.from(parent.context),
                    parent,
                    false,
                ),
            )
        }
    }
}
