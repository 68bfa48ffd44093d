package com.torneren.android.app.feed.views.utilitymap.model

import com.elnefen.magnumapi.network.model.content.support.ImageStub
import com.elnefen.magnumapi.network.model.data.GeoPoint
import java.io.Serializable

/** A story placed on the map. [timestamp] is its publishing time in ISO 8601. */
data class UtilityMapItem(
    val contentId: Int,
    val title: String,
    val location: GeoPoint,
    val category: UtilityMapCategory,
    val timestamp: String,
    val image: ImageStub?,
    val developing: Boolean,
    val shareUrl: String?,
    val type: String?,
    val station: String?,
    val pubDate: String?,
    val collection: String?
) : Serializable
