package com.elnefen.magnumapi.network.model.search

import com.elnefen.magnumapi.network.model.ott.ShowsDataResponse
import java.io.Serializable

/** All shows, to browse. */
data class BrowseDataResponse(val shows: List<ShowsDataResponse>? = null) : Serializable
