package com.torneren.android.app.push

import com.elnefen.magnumapi.network.model.config.AlertsStandardItem

/**
 * One configured alert and whether the user is subscribed to it.
 */
data class PushSubscriptionItem(
    val alertsStandardItem: AlertsStandardItem,
    var subscribed: Boolean
)
