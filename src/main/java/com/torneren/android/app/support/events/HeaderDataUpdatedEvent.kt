/*
 * Wraps one HeaderAlertsData value for bus subscribers.
 */
package com.torneren.android.app.support.events

import com.elnefen.magnumapi.network.model.data.HeaderAlertsData

class HeaderDataUpdatedEvent(val headerData: HeaderAlertsData)
