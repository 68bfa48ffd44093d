/*
 * Binds one UtilityMapItem to a carousel row and routes taps and accessibility focus on it. The
 * constructor installs the click listeners and the accessibility delegate once, and setupView then
 * stores the item and fills the title, labels, timestamp and image. Every listener reads the
 * stored item when it fires, so a recycled holder reports the item bound last.
 */
package com.torneren.android.app.feed.views.utilitymap.carousel

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.accessibility.AccessibilityEvent

import androidx.core.view.AccessibilityDelegateCompat
import androidx.core.view.ViewCompat
import androidx.recyclerview.widget.RecyclerView

import com.torneren.android.app.databinding.UtilityMapCarouselRowBinding
import com.torneren.android.app.feed.views.utilitymap.model.UtilityMapItem
import com.torneren.android.app.utils.HtvDateUtils
import com.torneren.android.app.utils.ImageUtils
import com.elnefen.android.hub.androidutils.miscellaneous.setVisible

import torneren.android.feature_common.R

import org.threeten.bp.Duration
import org.threeten.bp.ZonedDateTime

class CarouselItemViewholder(
    private val binding: UtilityMapCarouselRowBinding,
    private val carouselController: CarouselController,
    private val carouselInteractionListener: CarouselInteractionListener
): RecyclerView.ViewHolder(binding.root) {

    /**
     * Set only by setupView, so a click or focus event before the first bind would throw because
     * the lateinit is still uninitialized.
     */
    private lateinit var currentItem: UtilityMapItem

    init {
        setClickListeners()
        selectItemWhenItGetsFocusedByAccessibility()
    }


    fun setupView(item: UtilityMapItem) {
        // Stored first because the setup helpers below read currentItem rather than taking the
        // item as a parameter.
        currentItem = item

        binding.titleTV.setText(item.title)

        // A developing item shows its label and hides the share button, so only finished items can
        // be shared from the row.
        binding.developingLabelTV.setVisible(item.developing)
        binding.shareIconBt.setVisible(!item.developing)
        setupDistance()
        setupTime()
        setupImage()
    }

    private fun setClickListeners() {
        itemView.setOnClickListener {
            carouselInteractionListener.onCarouselItemClicked(currentItem)
        }
        binding.titleTV.setOnClickListener {
            carouselInteractionListener.onCarouselItemClicked(currentItem)
        }
        binding.shareIconBt.setOnClickListener {
            carouselInteractionListener.onCarouselItemShareClicked(currentItem)
        }
    }

    private fun setupDistance() {
        binding.distanceTV.visibility = View.GONE
    }

    // Only recent items show their relative publication time
    private fun setupTime() {
        // Expects a timestamp that ZonedDateTime can parse, zone or offset included; otherwise
        // parse throws and binding fails.
        val pubDate = ZonedDateTime.parse(currentItem.timestamp)
        // An item published 90 minutes ago gives 5,400,000 ms, within the 7,200,000 ms limit, so
        // its relative time shows; one from 3 hours ago is hidden, and a future timestamp's
        // negative duration always passes.
        if(Duration.between(pubDate, ZonedDateTime.now()).toMillis() <= PUB_DATE_MAX_MS) {
            binding.timestampTV.visibility = View.VISIBLE
            binding.timestampTV.text = HtvDateUtils.toRelativeTimeText(pubDate)
            binding.timestampTV.contentDescription = HtvDateUtils.toAccessibilityRelativeTimeText(pubDate)
        } else {
            binding.timestampTV.visibility = View.GONE
        }
    }

    private fun setupImage() {
        val image = currentItem.image
        if(image == null)
            binding.imageIV.visibility = View.GONE
        else {
            binding.imageIV.visibility = View.VISIBLE
            ImageUtils.setImage(binding.imageIV, image, false)
            // A blank or missing alt text falls back to a generic description so screen readers
            // still announce the image.
            binding.imageIV.contentDescription =
                if(!image.alt_text.isNullOrBlank())
                    image.alt_text!!
                else itemView.context.getString(R.string.default_image_desc)
        }
    }

    private fun selectItemWhenItGetsFocusedByAccessibility() {
        ViewCompat.setAccessibilityDelegate(
            binding.root,
            object : AccessibilityDelegateCompat() {
                // Runs when a child of the row asks to send an event, so focus landing on the
                // title or share button also selects the item.
                override fun onRequestSendAccessibilityEvent(
                    host: ViewGroup,
                    child: View,
                    event: AccessibilityEvent
                ): Boolean {
                    if (event.eventType == AccessibilityEvent.TYPE_VIEW_ACCESSIBILITY_FOCUSED) {
                        carouselController.selectItem(currentItem)
                    }
                    return super.onRequestSendAccessibilityEvent(host, child, event)
                }

                override fun onPopulateAccessibilityEvent(host: View, event: AccessibilityEvent) {
                    super.onPopulateAccessibilityEvent(host, event)
                    if(event.eventType == AccessibilityEvent.TYPE_VIEW_ACCESSIBILITY_FOCUSED){
                        carouselController.selectItem(currentItem)
                    }
                }
            })
    }

    companion object {
        /**
         * Two hours: 2 × 60 × 60 × 1000 = 7,200,000 ms.
         */
        private const val PUB_DATE_MAX_MS = 2 * 60 * 60 * 1000L

        fun create(parent: ViewGroup,
                   carouselController: CarouselController,
                   carouselInteractionListener: CarouselInteractionListener
        ) =
            CarouselItemViewholder(
                UtilityMapCarouselRowBinding.inflate(
                    LayoutInflater.from(parent.context),
                    parent,
                    false
                ),
                carouselController,
                carouselInteractionListener
            )
    }
}
