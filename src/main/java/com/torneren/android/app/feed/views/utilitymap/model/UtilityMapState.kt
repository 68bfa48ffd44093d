package com.torneren.android.app.feed.views.utilitymap.model

import com.elnefen.magnumapi.network.model.data.GeoPoint
import java.io.Serializable

/**
 * What one map (a feed unit, or the full-screen map opened from it) shows, kept by [id] so the two
 * can hand it to each other: items, filters, camera and buttons.
 */
data class UtilityMapState(
    val id: String,
    val mapItems: List<UtilityMapItem> = emptyList(),
    val categories: List<UtilityMapCategory> = emptyList(),
    val mapCenter: GeoPoint? = null,
    val zoom: Float? = null,
    val selectedItemContentId: Int? = null,
    val initiallySelectedItemCoid: Int? = null,
    val showDefaultLocation: Boolean = false,
    var isUpdatingContent: Boolean = false,
    var zoomToFit: Boolean = true,
    var showSearchButton: Boolean = false,
    var isCameraAtUserLocation: Boolean = false,
    var isLocationButtonEnabled: Boolean = true,
    var locationHasBeenAsked: Boolean = false
) : Serializable
