/*
 * Binds one story from a tab unit's media list into a row: a title, an optional branding label, a
 * divider, an optional right thumbnail and an optional position number. It also wires a click that
 * reports to analytics and opens the browse detail screen. create inflates the row binding without
 * attaching it, and setup is then called on each bind. setup takes the item, its parent TabUnit
 * and the item's index in mediaList; the unit's flags and that index decide the thumbnail,
 * numbering and divider. Context is read from the item view on each access, and the navigator is
 * injected lazily from Koin.
 */
package com.torneren.android.app.feed.views.tab

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.elnefen.magnumapi.network.model.content.support.MediaStub
import com.elnefen.magnumapi.network.model.unit.TabUnit
import com.torneren.android.app.R
import com.torneren.android.app.ads_analytics.firebase.FirebaseEvent
import com.torneren.android.app.application.HTVActivity
import com.torneren.android.app.databinding.StoryRowBinding
import com.torneren.android.app.utils.INavigator
import com.torneren.android.app.utils.ImageUtils
import com.elnefen.android.hub.androidutils.miscellaneous.setVisible
import com.torneren.android.utils.support.setOnFeedClickListener
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

class TabUnitItemViewHolder( private val binding: StoryRowBinding): RecyclerView.ViewHolder(binding.root), KoinComponent {

    /**
     * A getter, so the context always comes from the current item view and is never stored.
     */
    private val context: Context
        get() = itemView.context
    private val navigator: INavigator by inject()

    fun setup(item: MediaStub,
              parentTabUnit: TabUnit,
              index: Int,
              mediaList: Array<MediaStub>,
              feedType: String,
              feedDistance: Int,
              inActivity: HTVActivity) {

            binding.tabItemTitleTV.text = item.title

            setBranding(item, parentTabUnit)

            // Set the title color
            binding.tabItemTitleTV.setTextColor(ContextCompat.getColorStateList(context, R.color.unit_story_title_color))

            // Handle the divider visibility
            binding.tabItemDivider.setVisible(index != mediaList.size -1)
            // The line above hides the divider only for the last entry: with five items, index 4
            // equals size - 1 and has no divider.
            binding.tabItemDivider.setBackgroundColor(ContextCompat.getColor(context, torneren.android.feature_common.R.color.list_divider))

            // Set the thumbnails
            if (parentTabUnit.show_thumbs_right && item.img != null) {
                // The thumbnail shows only when the unit enables right thumbnails and the item has
                // an image; either failing sends the row to the else branch.
                binding.tabItemImageIV.visibility = View.VISIBLE
                ImageUtils.setImage(binding.tabItemImageIV, item.img, true)
            } else {
                // Without a thumbnail the title takes the full width
                binding.tabItemTitleTV.layoutParams = binding.tabItemTitleTV.layoutParams.apply {
                    // apply returns the same params object, and assigning it back to layoutParams
                    // makes the view lay out again with the new width.
                    width = ViewGroup.LayoutParams.MATCH_PARENT
                }
                binding.tabItemImageIV.visibility = View.GONE
            }

            // Numbers are 1-based, so index 0 is shown as "1".
            setTabNumber(parentTabUnit.show_numbers, index)

            // Handling the click event.
            val feedEvent = getFirebaseEvent(feedType)
            // feedEvent can be null for feed types other than "main" and "weather", and it is
            // passed on as is; the click opens browse detail using inActivity as the context.
            binding.storyRowRoot.setOnFeedClickListener(
                firebaseEvent = feedEvent,
                feedDistance = feedDistance,
                meta = inActivity.meta,
                onClickAction = {
                    navigator.startBrowseDetailActivity(inActivity, item)
                }
            )

    }

    /**
     * The match is exact and case-sensitive, so "Main" yields null.
     */
    private fun getFirebaseEvent(feedType: String): FirebaseEvent? {
        return when (feedType) {
            "main" -> FirebaseEvent.UserClickedHomeListCell()
            "weather" -> FirebaseEvent.UserClickedWeatherListCell()
            else -> null
        }
    }

    private fun setBranding(item: MediaStub, parentTabUnit: TabUnit) {
        val brandingText = item.branding?.text
        // The label is hidden when the item has no branding text, or when the parent tab's title
        // equals the sponsor text ignoring case, e.g. "Sponsored Content".
        if (brandingText.isNullOrEmpty() || SPONSOR_TEXT.equals(parentTabUnit.title, true)) {
            binding.tabItemBrandingTV.visibility = View.GONE
            return
        }

        binding.tabItemBrandingTV.apply {
            visibility = View.VISIBLE
            // Text reaching here is non-empty but may be only whitespace, such as "  ": it is
            // still shown, yet gets an empty description, while other text is formatted into
            // story_branding_desc.
            text = brandingText

            // Making sure the content description is "" when branding text is blank.
            contentDescription = if (brandingText.isNullOrBlank()) "" else
                this@TabUnitItemViewHolder.context.getString(torneren.android.feature_common.R.string.story_branding_desc, brandingText)
        }
    }

    private fun setTabNumber(showNumbers: Boolean, index: Int) {
        if (showNumbers) {
            binding.tabItemNumberTV.visibility = View.VISIBLE
            binding.tabItemNumberTV.text = (index + 1).toString()
        } else {
            binding.tabItemNumberTV.visibility = View.GONE
        }
    }

        companion object {

            /**
             * Compared against the parent tab title, not the item's branding text.
             */
            private const val SPONSOR_TEXT = "sponsored content"

            fun create(parent: ViewGroup): TabUnitItemViewHolder {
                // attachToParent is false because RecyclerView adds the item view to the list
                // itself.
                val binding = StoryRowBinding.inflate(
                    LayoutInflater.from(parent.context),
                    parent,
                    false
                )

                return TabUnitItemViewHolder(binding)
            }
        }
}
