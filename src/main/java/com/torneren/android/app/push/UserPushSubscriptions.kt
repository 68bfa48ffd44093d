/*
 * Keeps the user's per-alert push subscription flags in a LocalStore and mirrors them to Braze
 * user attributes. Reads go through getSubscriptionsList. Each update path loads that list,
 * changes flags on the items or builds a new list, and hands it to persist. persist saves the list
 * and then sends one attribute per item. Writers lock on this; the lock is reentrant, so they can
 * call getSubscriptionsList while already holding it.
 */
package com.torneren.android.app.push

import com.elnefen.android.hub.androidutils.miscellaneous.LOG_TAG
import com.elnefen.magnumapi.network.model.config.AlertsStandardItem
import com.torneren.android.app.ads_analytics.BrazeAnalytics
import com.torneren.android.app.utils.kotlinextensions.LOG_TAG as appLOG_TAG
import timber.log.Timber

class UserPushSubscriptions(
        private val localStorage: LocalStore,
        private val brazeAnalytics: BrazeAnalytics
) : UserPushSubscriptionsManager {

    override fun getSubscriptionsList(): List<PushSubscriptionItem> {
        Timber
                .tag(LOG_TAG)
                .d("push getSubscriptionsList()")
        synchronized(this) {
            return localStorage.retrievePushSubscriptions()
        }
    }

    /**
     * The list is saved before it is sent to Braze, so the stored copy is written even if sending
     * an attribute throws.
     */
    private fun persist(newSubscriptionsList: List<PushSubscriptionItem>) {
        Timber.tag(appLOG_TAG).v("Updating user push subscriptions.")
        localStorage.savePushSubscriptions(newSubscriptionsList)
        setUserPushSubscriptions(newSubscriptionsList)
    }

    /**
     * Items whose alert has a null or empty attribute are never sent; the !! below relies on this
     * filter.
     */
    private fun setUserPushSubscriptions(subscriptionsList: List<PushSubscriptionItem>) {
        subscriptionsList
                .filter { !it.alertsStandardItem.attribute.isNullOrEmpty() }
                .forEach {
                    brazeAnalytics.setUserPushSubscription(it.alertsStandardItem.attribute!!, it.subscribed)
                }
    }

    /**
     * An invalid searched alert always gives null, even if the list holds a matching item.
     * Otherwise this returns the first item that isSameAlert matches, which need not be full
     * equality.
     */
    private fun getSubscription(
            subscriptionsList: List<PushSubscriptionItem>,
            searchedItem: AlertsStandardItem): PushSubscriptionItem? {
        if (!searchedItem.isValidAlert()) {
            return null
        }

        subscriptionsList.forEach {
            if (AlertsStandardItem.isSameAlert(searchedItem, it.alertsStandardItem)) {
                return it
            }
        }

        return null
    }

    /**
     * An unknown alert changes nothing and saves nothing. A known one has its flag changed in
     * place, and then the whole list is saved and resent.
     */
    override fun updateAlertSubscription(item: AlertsStandardItem, subscribe: Boolean) {
        synchronized(this) {
            val subscriptionsList = getSubscriptionsList()
            getSubscription(subscriptionsList, item)?.let {
                Timber
                        .tag(LOG_TAG)
                        .d("Updating subscription for ${item.name} to $subscribe")

                it.subscribed = subscribe
                persist(subscriptionsList)
            }
        }
    }

    /**
     * Map keys are unique, so each alert is set at most once. persist runs even when no key
     * matched, so Braze gets every attribute again.
     */
    override fun updateAlertSubscriptions(alertsAndShouldSubscribeBools: Map<AlertsStandardItem, Boolean>) {
        synchronized(this) {
            val subscriptionsList = getSubscriptionsList()
            for ((item, shouldSubscribe) in alertsAndShouldSubscribeBools) {
                getSubscription(subscriptionsList, item)?.let {
                    it.subscribed = shouldSubscribe
                }
            }
            persist(subscriptionsList)
        }
    }

    /**
     * Builds a new list in the order of newAlertsStandardList. A new alert is subscribed only if
     * it is auto_join and push is enabled. A known alert keeps its flag only while push is
     * enabled. Example: a stored subscribed alert with isPushEnabled false comes back
     * unsubscribed.
     */
    override fun updateAndSubscribeToNewItems(
            newAlertsStandardList: List<AlertsStandardItem>,
            isPushEnabled: Boolean): List<PushSubscriptionItem> {
        val subscriptionsList = getSubscriptionsList()
        val updatedList = mutableListOf<PushSubscriptionItem>()

        synchronized(this) {
            var isDirty = false
            var listChange = false
            newAlertsStandardList.forEach { newAlertStandardItem ->
                val subscription = getSubscription(subscriptionsList, newAlertStandardItem)
                val subscribe: Boolean
                if (subscription == null) {
                    // this alert item is new
                    subscribe = newAlertStandardItem.auto_join && isPushEnabled
                    isDirty = true
                } else {
                    // Matching uses isSameAlert, but this uses equality. A matched alert whose
                    // other fields changed therefore still counts as a list change.
                    val itemChanged = newAlertStandardItem != subscription.alertsStandardItem
                    listChange = listChange || itemChanged
                    subscribe =
                            subscription.subscribed &&
                                    isPushEnabled
                }
                updatedList.add(PushSubscriptionItem(newAlertStandardItem, subscribe))
            }

            // A shorter list always counts as a change; otherwise check whether a previous alert is gone
            if (newAlertsStandardList.size >= subscriptionsList.size) {
                // Checking if every alert item of the previous subscription list still exists on the new list
                val anyAlertRemoved = subscriptionsList.map { it.alertsStandardItem }
                        .any { last ->
                            newAlertsStandardList.firstOrNull { alert -> AlertsStandardItem.isSameAlert(last, alert) } == null
                        }
                // Example: old [A, B], new [A, C]. The sizes are equal, but B has no match, so
                // anyAlertRemoved is true.
                listChange = listChange || anyAlertRemoved
            } else {
                listChange = true
            }

            // We only update the list if something has changed.
            if (isDirty || listChange) {
                // If only flags changed, for example because isPushEnabled flipped on unchanged
                // alerts, nothing is saved. The returned list can then differ from the stored one.
                persist(updatedList)
            }
        }

        // The rebuilt list is returned whether or not it was saved.
        return updatedList
    }

    override fun setPushAlertsAttributesAgain() {
        val subscriptionsList = getSubscriptionsList()
        Timber
                .tag(this.LOG_TAG)
                .d("Retrieved user push subscriptions from local storage. Trying to resync with Braze.")
        // This only resends; the stored list is not rewritten.
        setUserPushSubscriptions(subscriptionsList)
    }

    override fun getUserModifiedSubscriptions(): Boolean {
        return localStorage.getUserModifiedSubscriptions()
    }

    override fun setUserModifiedSubscriptions(value: Boolean) {
        localStorage.setUserModifiedSubscriptions(value)
    }

    /**
     * Storage contract for the subscription list and for the user-modified flag.
     */
    interface LocalStore {
        fun savePushSubscriptions(newSubscriptionsList: List<PushSubscriptionItem>)
        fun retrievePushSubscriptions(): List<PushSubscriptionItem>
        fun getUserModifiedSubscriptions(): Boolean
        fun setUserModifiedSubscriptions(value: Boolean)
    }

}
