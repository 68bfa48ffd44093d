/*
 * Pairs a playlist's promo shows with its frequency units.
 */
package com.elnefen.magnumapi.network.model.ott

import com.elnefen.magnumapi.network.model.frequency.FrequencyUnits
import java.io.Serializable

/**
 * Either list may be null, so callers must check before iterating.
 */
data class PlaylistVodDataResponse(val promos: List<PromoShowsResponse>?,val units: List<FrequencyUnits>?): Serializable
