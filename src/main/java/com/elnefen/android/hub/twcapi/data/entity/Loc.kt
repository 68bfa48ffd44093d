package com.elnefen.android.hub.twcapi.data.entity

/** A place an alert subscription watches. */
data class Loc(
    val locId: String,
    val lat: Double,
    val lng: Double,
    val name: String
)
