package com.torneren.android.app.push

import com.elnefen.magnumapi.network.model.config.AlertsStandardItem

/**
 * One alert of the app config's standard alerts and whether the user is subscribed to it; stored as
 * JSON by UserPushSubscriptionsStoreImpl.
 */
data class PushSubscriptionItem(
    val alertsStandardItem: AlertsStandardItem,
    var subscribed: Boolean
)
