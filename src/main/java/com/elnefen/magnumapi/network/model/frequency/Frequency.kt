/*
 * Models the streaming catalogue: videos, titled rows of videos, playlists, and the page and
 * search payloads built from rows. FrequencyResponse is the raw answer shape, with nullable rows
 * and videos. Unlike the other types here, it is not Serializable.
 */
package com.elnefen.magnumapi.network.model.frequency

import java.io.Serializable

/** A video of the streaming (Frequency) catalogue. */
data class FrequencyVideoData(
    val id: String? = null,
    val title: String? = null,
    val url: String? = null,
    val image: String? = null,
    val duration: Long = 0
) : Serializable

/** A titled row of videos. */
data class FrequencyUnits(val title: String? = null, val videos: List<FrequencyVideoData>? = null) : Serializable

/**
 * A playlist by id, with its videos in order.
 */
data class FrequencyPlaylistData(
    val id: String? = null,
    val title: String? = null,
    val videos: List<FrequencyVideoData>? = null
) : Serializable

/** The rows of the main page. */
data class FrequencyData(val units: List<FrequencyUnits>) : Serializable

/** The rows of the on-demand (originals) page. */
data class FrequencyOnDemandData(val units: List<FrequencyUnits>) : Serializable

/**
 * The videos a search found, in the order given.
 */
data class SearchFrequencyData(val videos: List<FrequencyVideoData>) : Serializable

/** The answer of the main, originals and search requests. */
data class FrequencyResponse(
    val units: List<FrequencyUnits?>? = null,
    val videos: List<FrequencyVideoData?>? = null
)
