/*
 * Installs one map-wide marker click handler. It forwards tagged items and consumes every click,
 * so the map's default marker behaviour never runs.
 */
package com.torneren.android.app.feed.views.utilitymap.marker

import com.google.android.gms.maps.GoogleMap
import com.torneren.android.app.feed.views.utilitymap.model.UtilityMapItem

/** A tap on a marker goes to [block] with the item the marker was drawn for (its tag). */
fun GoogleMap.setMarkerClickListenerBlock(block: (item: UtilityMapItem) -> Unit) {
    setOnMarkerClickListener { marker ->
        (marker.tag as? UtilityMapItem)?.let(block)
        true
    }
}
