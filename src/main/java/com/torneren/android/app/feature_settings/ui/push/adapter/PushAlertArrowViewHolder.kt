/*
 * Builds and binds a list row for a push subscription that reacts to a tap instead of toggling.
 * `create` inflates the row and stores the holder in the root view's tag, so the adapter can get
 * the holder back from a recycled view. `setup` fills the title and optional description and
 * routes taps on the row to the supplied callback.
 */
package com.torneren.android.app.feature_settings.ui.push.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import com.torneren.android.app.feature_settings.databinding.RowPushAlertArrowBinding
import com.torneren.android.app.push.PushSubscriptionItem
import com.elnefen.android.hub.androidutils.miscellaneous.setVisible

class PushAlertArrowViewHolder(private val binding: RowPushAlertArrowBinding,
        private val onItemClicked: (PushSubscriptionItem) -> Unit) {

    val root: ViewGroup get() = binding.root
    /**
     * Reassigned on every `setup`, so a reused row reports the item it was most recently bound to.
     */
    private lateinit var currentItem: PushSubscriptionItem

    companion object {
        fun create(parentView: ViewGroup, onItemClicked: (PushSubscriptionItem) -> Unit): PushAlertArrowViewHolder {
            val binding = RowPushAlertArrowBinding.inflate(LayoutInflater.from(parentView.context), parentView, false)
            val holder = PushAlertArrowViewHolder(binding, onItemClicked)
            // `getArrowTypeView` in the adapter reads this tag back when it is handed a recycled
            // `convertView`.
            binding.root.tag = holder
            return holder
        }
    }

    fun setup(item: PushSubscriptionItem) {
        currentItem = item

        with(binding) {
            alertArrowTitleTv.text = item.alertsStandardItem.name
            // A null or empty description hides the view, and its text falls back to an empty
            // string, so no text is left over from a recycled row.
            alertArrowDescriptionTv.setVisible(!item.alertsStandardItem.description.isNullOrEmpty())
            alertArrowDescriptionTv.text = item.alertsStandardItem.description ?: ""

            root.setOnClickListener {
                onItemClicked(currentItem)
            }
        }
    }
}
