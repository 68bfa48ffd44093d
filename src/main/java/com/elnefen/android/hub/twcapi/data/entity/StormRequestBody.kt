/*
 * Data-only request bodies for storm-approaching registration, sent as JSON through
 * TwcDataStoreImpl.registerStorm, with one settings entry per alert type.
 */
package com.elnefen.android.hub.twcapi.data.entity

/** Registers a device for storm-approaching pushes. */
data class StormRequestBody(
    val finalSiteCode: String,
    val pushId: String,
    val pushToken: String,
    val pushSettings: List<StormPushSettings>
)

data class StormPushSettings(
    val alertType: Int,
    val freq: Int,
    val maxStartTime: Int,
    val locs: List<Loc>
)
