/*
 * Binds one feed cell to a RecyclerView row, showing a media image with a title and a separate
 * logo and call-to-action button. setupView runs three steps in order: the image, then the main
 * click targets and title, then the logo and button. Two FeedClickListener instances share one
 * analytics event object and the same feedDistance and activity.meta. The image container, bottom
 * container and title open the media detail screen through the injected navigator, while the logo
 * and button open the unit's URL in a browser.
 */
package com.torneren.android.app.feed.views

import android.content.Context
import android.net.Uri
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.elnefen.magnumapi.network.model.unit.VL1BoxUnit
import com.torneren.android.app.ads_analytics.firebase.FirebaseEvent
import com.torneren.android.app.application.HTVActivity
import com.torneren.android.app.databinding.UnitVl1boxBinding
import com.torneren.android.app.utils.INavigator
import com.torneren.android.app.utils.ImageUtils
import com.torneren.android.utils.support.FeedClickListener
import torneren.android.feature_common.R
import com.elnefen.magnumapi.network.model.content.support.ImageStub
import com.elnefen.magnumapi.network.model.content.support.MediaStub
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

/**
 * The navigator is resolved lazily through Koin on first use.
 */
class VL1BoxViewHolder(private val binding: UnitVl1boxBinding) :
    RecyclerView.ViewHolder(binding.root), KoinComponent {

    private val userClickFirebaseEvent = FirebaseEvent.UserClickedVL1BoxCell()
    private val navigator: INavigator by inject()

    fun setupView(unit: VL1BoxUnit, activity: HTVActivity, feedDistance: Int) {
        val media: MediaStub? = unit.media
        // fill UI with content data
        setupImage(media?.img)
        setClickListeners(unit, activity, feedDistance)
        fillVeryLocalInfo(unit, activity, feedDistance)
    }

    private fun setupImage(imageStub: ImageStub?) {
        if (imageStub == null) {
            binding.vl1boxImageView.visibility = View.GONE
        } else {
            binding.vl1boxImageView.visibility = View.VISIBLE
            // A null or blank alt text falls back to a string resource, so the image always gets a
            // description.
            binding.vl1boxImageView.contentDescription = imageStub.alt_text?.takeIf { it.isNotBlank() } ?: context.getString(R.string.on_vl_promo_image_desc)
            ImageUtils.setImage(binding.vl1boxImageView, imageStub, true)
            // A zero or negative ratio falls back to 16/9. For example, 0.0 becomes about 1.78.
            binding.vl1boxImageView.aspectRatio =
                if (imageStub.aspectRatio > 0.0f) imageStub.aspectRatio else 16.0f / 9.0f
        }
    }

    private fun setClickListeners(unit: VL1BoxUnit, activity: HTVActivity, feedDistance: Int) {
        val contentItem = FeedClickListener(
                userClickFirebaseEvent,
                feedDistance,
                activity.meta
        ) {
            // If the unit has no media, the click does nothing here.
            unit.media?.let { navigator.startBrowseDetailActivity(activity, it) }
        }

        // image container
        binding.vl1boxImageContainer.setOnClickListener(contentItem)
        // bottom container
        binding.vl1boxBottomContainer.setOnClickListener(contentItem)
        // title
        binding.vl1boxTitleTV.text = unit.media?.title ?: ""
        binding.vl1boxTitleTV.setOnClickListener(contentItem)
    }

    private fun fillVeryLocalInfo(unit: VL1BoxUnit, activity: HTVActivity, feedDistance: Int) {
        // When verylocalbox_image is null, the logo container is hidden below.
        val uri = unit.verylocalbox_image?.let { Uri.parse(it) }

        val veryLocalItem = FeedClickListener(
                userClickFirebaseEvent,
                feedDistance,
                activity.meta
        ) {
            navigator.launchBrowser(activity, unit.verylocalbox_url.orEmpty())
        }

        if (uri != null) {
            binding.vl1boxLogoImageContainer.visibility = View.VISIBLE
            ImageUtils.setImage(binding.vl1boxLogoImageView, uri, true)
            binding.vl1boxLogoImageContainer.setOnClickListener(veryLocalItem)
        } else {
            binding.vl1boxLogoImageContainer.visibility = View.GONE
        }

        // The button always gets the browser listener, even when the logo is hidden.
        binding.vl1boxCTABt.text = unit.verylocalbox_text
        binding.vl1boxCTABt.setOnClickListener(veryLocalItem)
    }

    /**
     * Read from itemView on each access; setupImage uses it for the fallback description string.
     */
    private val context: Context
        get() = itemView.context

    companion object {
        fun create(parent: ViewGroup): VL1BoxViewHolder {
            // Passing false for attach lets the RecyclerView attach the row itself.
            return VL1BoxViewHolder(UnitVl1boxBinding.inflate(
                    LayoutInflater.from(parent.context),
                    parent, false
            ))
        }
    }
}
