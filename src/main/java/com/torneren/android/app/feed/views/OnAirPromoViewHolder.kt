/*
 * Binds one on-air promo row: a title and image, an optional network strip with news and shows
 * buttons, click handling and an accessibility summary. setupView runs these four steps for each
 * bind. The accessibility actions only call the network buttons' click listeners, so they have no
 * effect when setNetworkInfo has cleared those listeners. The injected navigator handles both the
 * detail screen and the browser links.
 */
package com.torneren.android.app.feed.views

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.core.view.ViewCompat
import androidx.recyclerview.widget.RecyclerView

import com.elnefen.magnumapi.network.model.unit.OnAirPromoUnit
import com.torneren.android.app.ads_analytics.firebase.FirebaseEvent
import com.torneren.android.app.application.HTVActivity
import com.torneren.android.app.databinding.UnitOnAirPromoBinding
import com.torneren.android.app.utils.INavigator
import com.torneren.android.app.utils.ImageUtils
import com.torneren.android.utils.support.FeedClickListener

import torneren.android.feature_common.R

import java.util.Locale

import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

class OnAirPromoViewHolder(private val binding: UnitOnAirPromoBinding) : RecyclerView.ViewHolder(binding.root), KoinComponent {

    /**
     * Koin's inject() is lazy, so the navigator is looked up on first use, not when the holder is
     * built.
     */
    private val navigator: INavigator by inject()

    companion object {
        fun create(parent: ViewGroup): OnAirPromoViewHolder {
            val inflater = LayoutInflater.from(parent.context)
            val binding = UnitOnAirPromoBinding.inflate(inflater, parent, false)

            return OnAirPromoViewHolder(binding)
        }
    }

    /**
     * Taken from the row view each time; used only for the string lookups in setupAccessibility.
     */
    private val context: Context
        get() = itemView.context

    fun setupView(promoUnit: OnAirPromoUnit, activity: HTVActivity, feedDistance: Int) {

        setTextAndImage(promoUnit)
        setNetworkInfo(promoUnit, activity)
        setClickListeners(promoUnit, activity, feedDistance)
        setupAccessibility(promoUnit)
    }

    private fun setTextAndImage(promoUnit: OnAirPromoUnit) {
        // Text
        binding.onAirPromoTitleTV.text = promoUnit.media?.title ?: ""

        // Image
        val img = promoUnit.media?.img
        if (img != null) {
            binding.onAirPromoImageView.visibility = View.VISIBLE

            ImageUtils.setImage(binding.onAirPromoImageView, img, true)

            // A missing, zero or negative ratio falls back to 16:9; for example, an aspect ratio
            // of 0 gives 16/9, about 1.78.
            val aspectRatio = img.aspectRatio?.let { if (it > 0) it else null } ?: (16f / 9f)
            binding.onAirPromoImageView.setAspectRatio(aspectRatio)
        } else {
            // GONE rather than INVISIBLE, so the row collapses instead of keeping an empty image
            // area.
            binding.onAirPromoImageView.visibility = View.GONE
        }
    }

    private fun setupAccessibility(promoUnit: OnAirPromoUnit) {
        // Builds one line for the title and, for a non-blank network such as "abc", a second line
        // of the watch string followed by "ABC". Each line ends with a newline.
        binding.root.contentDescription = StringBuilder().apply {
            append(promoUnit.media?.title ?: "").append('\n')

            promoUnit.network?.let { network ->
                if (!network.isBlank()) {
                    val watch = context.getString(R.string.on_air_watch)
                    val networkName = network.uppercase(Locale.ROOT)
                    append("$watch $networkName").append('\n')
                }
            }
        }.toString()

        ViewCompat.addAccessibilityAction(binding.root, context.getString(R.string.on_air_news)) { _, _ ->
            binding.onAirPromoNetworkNewsBt.callOnClick()
            true
        }

        ViewCompat.addAccessibilityAction(binding.root, context.getString(R.string.on_air_shows)) { _, _ ->
            binding.onAirPromoNetworkShowsBt.callOnClick()
            true
        }
    }

    private fun setClickListeners(unit: OnAirPromoUnit, activity: HTVActivity, feedDistance: Int) {

        // One listener is shared by the root and three child views. It carries the FirebaseEvent,
        // feedDistance and activity.meta along with the navigation block, and when media is null
        // the block opens nothing.
        val onClickListener = FeedClickListener(FirebaseEvent.UserClickedHomeOnAirPromoCell(), feedDistance, activity.meta) {
            unit.media?.let {
                navigator.startBrowseDetailActivity(activity, it)
            }
        }

        binding.root.setOnClickListener(onClickListener)
        binding.onAirPromoImageContainer.setOnClickListener(onClickListener)
        binding.onAirPromoBottomContainer.setOnClickListener(onClickListener)
        binding.onAirPromoTitleTV.setOnClickListener(onClickListener)
    }

    private fun setNetworkInfo(unit: OnAirPromoUnit, activity: HTVActivity) {

        // A null network becomes "", which matches no constant, so the logo id is 0 and the strip
        // is hidden.
        val img = getNetworkImgResId(unit.network ?: "")

        //only show if image was found and the other needed fields are not empty.
        if (img <= 0 || unit.network_news_url.isNullOrEmpty() || unit.network_shows_url.isNullOrEmpty()) {

            // Hidden when there is no logo or either URL is null or empty. The button listeners
            // are cleared so a recycled holder doesn't keep the previous unit's handlers.
            binding.apply {
                onAirPromoNetworkSeparator.visibility = View.GONE
                onAirPromoNetworkContent.visibility = View.GONE

                onAirPromoNetworkNewsBt.setOnClickListener(null)
                onAirPromoNetworkShowsBt.setOnClickListener(null)
            }
            return
        }

        //show network info and set button click handlers
        binding.apply {
            onAirPromoNetworkSeparator.visibility = View.VISIBLE
            onAirPromoNetworkContent.visibility = View.VISIBLE

            onAirPromoNetworkNewsBt.setOnClickListener {
                // orEmpty only satisfies the type; the check above already made sure both URLs are
                // non-empty.
                navigator.launchBrowser(activity, unit.network_news_url.orEmpty())
            }

            onAirPromoNetworkShowsBt.setOnClickListener {
                navigator.launchBrowser(activity, unit.network_shows_url.orEmpty())
            }

            onAirPromoNetworkIV.setImageResource(img)
        }
    }

    private fun getNetworkImgResId(n: String): Int {
        // Matching ignores case, so "cbs" and "CBS" both give the CBS logo. ABC's drawable comes
        // from feature_common's R and the others from the app's R, and 0 stands for "no logo".
        return when {
            OnAirPromoUnit.NETWORK_ABC.equals(n, ignoreCase = true) -> R.drawable.vector_logo_abc
            OnAirPromoUnit.NETWORK_CBS.equals(n, ignoreCase = true) -> com.torneren.android.app.R.drawable.vector_logo_cbs
            OnAirPromoUnit.NETWORK_NBC.equals(n, ignoreCase = true) -> com.torneren.android.app.R.drawable.vector_logo_nbc
            else -> 0
        }
    }
}
