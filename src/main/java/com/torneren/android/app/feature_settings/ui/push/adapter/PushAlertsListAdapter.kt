/*
 * Backs a `ListView` with a copy of the push subscription items and shows them as two kinds of
 * row. `getItemViewType` picks the kind from the alert type, and `getView` sends the position to a
 * builder for that kind. Each builder creates a new holder or takes one from the recycled view's
 * tag, then rebinds it. Switch rows use the subscriptions manager and the permission callback,
 * while arrow rows pass taps to `onItemClicked`.
 */
package com.torneren.android.app.feature_settings.ui.push.adapter

import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import com.torneren.android.app.feature_settings.ui.push.NotificationPermissionCallback
import com.torneren.android.app.push.PushSubscriptionItem
import com.torneren.android.app.push.UserPushSubscriptionsManager

class PushAlertsListAdapter(
        private val notificationPermissionCallback: NotificationPermissionCallback,
        sourceList: List<PushSubscriptionItem>,
        private val userPushSubscriptionsManager: UserPushSubscriptionsManager,
        private val onItemClicked: (PushSubscriptionItem) -> Unit) : BaseAdapter() {

    /**
     * This holds a copy of `sourceList`, so later changes to the caller's list are not seen, and
     * no method here changes it after `init`.
     */
    private val list = mutableListOf<PushSubscriptionItem>()

    init {
        list.addAll(sourceList)
    }

    override fun getItem(position: Int): PushSubscriptionItem {
        return list[position]
    }

    override fun getCount(): Int {
        return list.size
    }

    override fun getItemId(position: Int): Long {
        // Ids are positions and do not follow an item if the list changes.
        return position.toLong()
    }

    override fun getViewTypeCount(): Int {
        // This must match the two values returned by `getItemViewType` (0 and 1). `ListView` then
        // hands back only a `convertView` of the same type, so the tag casts below find the right
        // holder class.
        return 2
    }

    // Weather alerts open a detail screen (arrow row); all others are plain switches
    override fun getItemViewType(position: Int): Int {
        // The constant comes first, so a null type still compares cleanly. A type of "weather"
        // gives 1, and any other or null type gives 0.
        return if ("weather" == getItem(position).alertsStandardItem.type) 1 else 0
    }

    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
        when (getItemViewType(position)) {
            0 -> return getSwitchTypeView(position, convertView, parent)
            1 -> return getArrowTypeView(position, convertView, parent)
            else -> throw IllegalArgumentException("Illegal item view type: ${getItemViewType(position)}")
        }
    }

    private fun getSwitchTypeView(position: Int, convertView: View?, parent: ViewGroup): View {
        val item = getItem(position)
        val holder = if (convertView == null) {
            PushAlertSwitchViewHolder.create(
                parent,
                notificationPermissionCallback,
                userPushSubscriptionsManager)
        } else {
            // The tag was set in `PushAlertSwitchViewHolder.create` when this view was first
            // inflated.
            convertView.tag as PushAlertSwitchViewHolder

        }
        // Both new and reused holders are rebound here, because a recycled view still shows the
        // item it held before.
        holder.setup(item)
        return holder.root
    }

    private fun getArrowTypeView(position: Int, convertView: View?, parent: ViewGroup): View {
        val item = getItem(position)
        val holder = if (convertView == null) {
            PushAlertArrowViewHolder.create(parent, onItemClicked)
        } else {
            convertView.tag as PushAlertArrowViewHolder
        }
        holder.setup(item)
        return holder.root
    }

}
