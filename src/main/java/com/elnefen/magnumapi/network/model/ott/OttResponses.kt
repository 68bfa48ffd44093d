/*
 * Models the streaming app's show, season, promo and tab answers. Every field is nullable and
 * defaults to null, so callers must check each one before use.
 */
package com.elnefen.magnumapi.network.model.ott

import com.elnefen.magnumapi.network.model.frequency.FrequencyUnits
import java.io.Serializable

/** A show promoted on a tab. */
data class PromoShowsResponse(
    val series_id: String? = null,
    val title: String? = null,
    val image: String? = null
) : Serializable

/**
 * A show, with the custom metadata for its page.
 */
data class ShowsDataResponse(
    val id: String? = null,
    val title: String? = null,
    val description: String? = null,
    val custom_metadata: CustomMetadataResponse? = null
) : Serializable

/**
 * A show's seasons, each read as a VOD playlist.
 */
data class SeasonsDataResponse(val seasons: List<PlaylistVodDataResponse>? = null) : Serializable

/** The rows of a tab (home or news) of the streaming app. */
data class TabContentResponse(val units: List<FrequencyUnits>? = null) : Serializable
