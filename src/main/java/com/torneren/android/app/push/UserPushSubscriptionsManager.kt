/*
 * Contract for reading, updating and resyncing the user's push alert subscriptions.
 * UserPushSubscriptions implements it, and ResyncBrazePushSubscriptions depends on it.
 */
package com.torneren.android.app.push

import com.elnefen.magnumapi.network.model.config.AlertsStandardItem

interface UserPushSubscriptionsManager {
    fun getSubscriptionsList(): List<PushSubscriptionItem>
    fun updateAlertSubscription(item: AlertsStandardItem, subscribe: Boolean)

    fun updateAlertSubscriptions(alertsAndShouldSubscribeBools: Map<AlertsStandardItem, Boolean>)
    fun updateAndSubscribeToNewItems(
            newAlertsStandardList: List<AlertsStandardItem>,
            isPushEnabled: Boolean): List<PushSubscriptionItem>

    /**
     * Resends the current subscriptions to Braze without changing them.
     */
    fun setPushAlertsAttributesAgain()
    fun getUserModifiedSubscriptions(): Boolean
    fun setUserModifiedSubscriptions(value: Boolean)
}
