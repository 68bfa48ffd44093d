/*
 * Data-only body for removing a lightning subscription, sent as JSON by
 * TwcDataStoreImpl.unregisterLightning; each settings entry names one type.
 */
package com.elnefen.android.hub.twcapi.data.entity

/** Removes a device's nearby-lightning subscription of the given type. */
data class UnregisterLightningRequestBody(
    val siteCode: String,
    val deviceId: String,
    val pushId: String,
    val pushSettings: List<UnregisterLightningPushSettings>
)

data class UnregisterLightningPushSettings(
    val type: Int
)
