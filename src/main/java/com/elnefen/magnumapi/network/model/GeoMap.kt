package com.elnefen.magnumapi.network.model

import com.elnefen.magnumapi.network.model.data.GeoPoint
import java.io.Serializable

/** A map shown with a story: where it is centred, its zoom and style, and its shapes as GeoJSON text. */
data class GeoMap(
    val zoom: Int,
    val center: GeoPoint,
    val style: String?,
    val geoJSON: String?
) : Serializable
