/*
 * Models the content-map service's answers: the stories found near a place, and whether one story
 * is eligible there.
 */
package com.elnefen.utilitymap.data.model

import com.elnefen.magnumapi.network.model.content.support.ImageStub

/** The stories found around a place, each with its position and map category. */
data class UtilityMapData(val items: List<UtilityMapDataItem?>? = null)

/**
 * One story on the map. Every field is nullable, so check lat and lon before placing the story.
 */
data class UtilityMapDataItem(
    val coid: Int? = null,
    val title: String? = null,
    val lat: Double? = null,
    val lon: Double? = null,
    val category: String? = null,
    val pub_date: String? = null,
    val url: String? = null,
    val img: ImageStub? = null,
    val developing: Boolean? = null,
    val type: String? = null,
    val station: String? = null,
    val collection: String? = null
)

/** Whether a story may be shown to a user at a place. */
data class ViciniEligibility(val eligible: Boolean? = null)
