package com.torneren.android.app.feed.views.utilitymap.model

import com.elnefen.magnumapi.network.model.content.support.ImageStub
import com.elnefen.magnumapi.network.model.data.GeoPoint
import java.io.Serializable

/** A category's marker icon: the icon's address and its background colour ("#RRGGBB"). */
data class UtilityMapCategoryIcon(val iconUrl: String?, val iconBackgroundHex: String) : Serializable

/** A map filter; [checked] is what the user picked, [initialChecked] what a reset goes back to. */
data class UtilityMapCategory(
    val id: String,
    val displayName: String,
    val categoryIcon: UtilityMapCategoryIcon,
    val initialChecked: Boolean,
    var checked: Boolean
) : Serializable

/** A story on the map: its marker and its carousel card. */
data class UtilityMapItem(
    val contentId: Int,
    val title: String,
    val location: GeoPoint,
    val category: UtilityMapCategory,
    /** ISO date-time with zone, e.g. 2024-05-03T07:15:00Z. */
    val timestamp: String,
    val pubDate: String?,
    val image: ImageStub?,
    val shareUrl: String,
    val developing: Boolean,
    val type: String?,
    val station: String?,
    val collection: String?
) : Serializable

/**
 * One map's state, kept by the view model under [id] and handed between the feed unit and the
 * full-screen map (as an intent extra or an activity result).
 */
data class UtilityMapState(
    val id: String,
    val mapItems: List<UtilityMapItem> = emptyList(),
    val categories: List<UtilityMapCategory> = emptyList(),
    var isUpdatingContent: Boolean = false,
    var zoomToFit: Boolean = true,
    val showDefaultLocation: Boolean = false,
    var showSearchButton: Boolean = false,
    val zoom: Float? = null,
    val mapCenter: GeoPoint? = null,
    var isCameraAtUserLocation: Boolean = false,
    var isLocationButtonEnabled: Boolean = true,
    var locationHasBeenAsked: Boolean = false,
    val selectedItemContentId: Int? = null,
    val initiallySelectedItemCoid: Int? = null
) : Serializable
