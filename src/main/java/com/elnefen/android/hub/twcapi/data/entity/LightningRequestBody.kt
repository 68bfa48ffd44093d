/*
 * Holds the request body for lightning push registration: the site, device and push ids, plus a
 * list of settings.
 */
package com.elnefen.android.hub.twcapi.data.entity

/** Registers a device for nearby-lightning pushes. */
data class LightningRequestBody(
    val siteCode: String,
    val deviceId: String,
    val pushId: String,
    val pushSettings: List<LightningPushSettings>
)

/**
 * One setting: a numeric type, a maximum range, the sub-types as a single string and the locations
 * it covers.
 */
data class LightningPushSettings(
    val type: Int,
    val maxRange: Double,
    val subTypes: String,
    val locs: List<Loc>
)
