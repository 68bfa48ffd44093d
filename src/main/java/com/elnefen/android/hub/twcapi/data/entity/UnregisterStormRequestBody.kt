/*
 * Data-only body for removing a storm subscription, sent as JSON by
 * TwcDataStoreImpl.unregisterStorm; each settings entry names one alertType.
 */
package com.elnefen.android.hub.twcapi.data.entity

/** Removes a device's storm-approaching subscription of the given type. */
data class UnregisterStormRequestBody(
    val finalSiteCode: String,
    val pushId: String,
    val pushToken: String,
    val pushSettings: List<UnregisterStormPushSettings>
)

data class UnregisterStormPushSettings(
    val alertType: Int
)
