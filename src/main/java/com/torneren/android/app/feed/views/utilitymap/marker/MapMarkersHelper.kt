/*
 * Draws one map marker per UtilityMapItem on a GoogleMap. drawMarkers first installs the click
 * callback on the main thread. It then has MapMarkerBitmapStore pre-cache every category icon.
 * Only after that does it clear the map and add markers on the main thread, each built by
 * drawMarker from the item's location, icon and title.
 */
package com.torneren.android.app.feed.views.utilitymap.marker

import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.MarkerOptions
import com.torneren.android.app.feed.views.utilitymap.model.UtilityMapItem
import com.torneren.android.app.utils.kotlinextensions.LOG_TAG
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import timber.log.Timber

class MapMarkersHelper(
    private val markerBitmapStore: MapMarkerBitmapStore
) {

    suspend fun drawMarkers(
        mapItems: List<UtilityMapItem>,
        googleMap: GoogleMap,
        onMapItemClicked: (item: UtilityMapItem) -> Unit
    ) {

        setMarkerClickListener(googleMap, onMapItemClicked)

        val iconUrls = mapItems.map { it.category.categoryIcon }
        // Icons are cached before switching to the main thread. Repeated icon URLs are passed on
        // unchanged.
        markerBitmapStore.preCacheAllResources(iconUrls)

        withContext(Dispatchers.Main) {
            // Clearing runs before the empty check, so an empty list still removes all earlier
            // markers.
            googleMap.clear()
            if (mapItems.isEmpty()) {
                Timber.tag(this@MapMarkersHelper.LOG_TAG)
                Timber.d("no items to draw!")
                return@withContext
            }

            mapItems.forEach { mapItem ->
                drawMarker(mapItem, googleMap)
            }
        }
    }

    suspend fun drawMarker(mapItem: UtilityMapItem, googleMap: GoogleMap) {
        val latLng = LatLng(
            mapItem.location.latitude,
            mapItem.location.longitude
        )

        val bitmapDescriptor =
            markerBitmapStore.getMarkerBitmapDescriptor(mapItem.category.categoryIcon)

        val options = MarkerOptions()
            .position(latLng)
            .icon(bitmapDescriptor)
            .title(mapItem.title)

        val newMarker = googleMap.addMarker(options)
        // The item is kept as the marker's tag; if addMarker returns null, nothing is tagged.
        newMarker?.tag = mapItem
    }

    private suspend fun setMarkerClickListener(
        googleMap: GoogleMap,
        onMapItemClicked: (item: UtilityMapItem) -> Unit
    ) {
        withContext(Dispatchers.Main) {
            googleMap.setMarkerClickListenerBlock(onMapItemClicked)
        }
    }
}
