/*
 * Builds and binds a switch row that subscribes or unsubscribes the user from one push alert.
 * `create` inflates the row and makes a tap anywhere on it toggle the switch. `setup` reads once
 * whether the general notification channel is enabled and sets the switch from the item's
 * subscribed flag. It then installs a listener that either records the change with the
 * subscriptions manager or turns the switch off and asks the permission callback for notification
 * permission.
 */
package com.torneren.android.app.feature_settings.ui.push.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import com.elnefen.android.hub.androidutils.miscellaneous.LOG_TAG
import com.torneren.android.app.feature_settings.databinding.RowPushAlertSwitchBinding
import com.torneren.android.app.feature_settings.ui.push.NotificationPermissionCallback
import com.torneren.android.app.push.PushSubscriptionItem
import com.torneren.android.app.push.UserPushSubscriptionsManager
import com.elnefen.android.hub.androidutils.miscellaneous.setVisible
import com.torneren.android.app.utils.notification.isPushEnabled
import timber.log.Timber

class PushAlertSwitchViewHolder(private val binding: RowPushAlertSwitchBinding,
        private val notificationPermissionCallback: NotificationPermissionCallback,
        private val userPushSubscriptions: UserPushSubscriptionsManager) {

    val root: ViewGroup get() = binding.root

    companion object {
        fun create(
            parentView: ViewGroup,
            notificationPermissionCallback: NotificationPermissionCallback,
            userPushSubscriptions: UserPushSubscriptionsManager
        ): PushAlertSwitchViewHolder {
            val binding = RowPushAlertSwitchBinding.inflate(LayoutInflater.from(parentView.context), parentView, false)
            val holder = PushAlertSwitchViewHolder(
                binding,
                notificationPermissionCallback,
                userPushSubscriptions)
            with(binding) {
                // `performClick` toggles the switch, so a tap on the row goes through the same
                // checked-change listener as a tap on the switch itself.
                root.setOnClickListener { alertSwitch.performClick() }

                root.tag = holder
            }
            return holder
        }
    }


    fun setup(item: PushSubscriptionItem) {
        val ctx = root.context
        // This value is read when the row is bound and captured by the listener below, so the
        // listener keeps using it until `setup` runs again for this row.
        val isPushEnabled: Boolean = isPushEnabled(ctx, "new_notif_chan_general")

        with(binding) {
            // The old listener is removed before `isChecked` is restored, so rebinding a recycled
            // row does not fire the previous item's listener and send a subscription update.
            alertSwitch.setOnCheckedChangeListener(null)
            alertSwitch.isChecked = item.subscribed
            alertSwitchTitleTv.text = item.alertsStandardItem.name
            alertSwitchDescriptionTv.setVisible(!item.alertsStandardItem.description.isNullOrEmpty())
            alertSwitchDescriptionTv.text = item.alertsStandardItem.description ?: ""

            alertSwitch.setOnCheckedChangeListener { buttonView, isChecked ->
                Timber.tag(this@PushAlertSwitchViewHolder.LOG_TAG).d("Push is enabled: $isPushEnabled")
                if (isPushEnabled) {
                    // The row marks the subscriptions as modified by the user before it applies
                    // the new state of this alert.
                    userPushSubscriptions.setUserModifiedSubscriptions(true)
                    userPushSubscriptions.updateAlertSubscription(item.alertsStandardItem, isChecked)
                } else {
                    // Notifications are off: undo the toggle and ask for permission instead
                    alertSwitch.isChecked = false
                    notificationPermissionCallback.requestNotificationPermission()
                }
            }
        }
    }
}
