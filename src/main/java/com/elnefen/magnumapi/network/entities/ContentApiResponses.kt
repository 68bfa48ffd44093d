package com.elnefen.magnumapi.network.entities

import com.elnefen.magnumapi.network.model.content.support.MediaStub
import com.elnefen.magnumapi.network.model.content.weather.Institution

/** The closed or delayed institutions, in any order. */
data class ClosingsDataResponse(
    val institutions: List<Institution?>? = null,
    val search_message: String? = null
)

/** An author's stories, newest first. */
data class StoriesDataResponse(val stories: List<MediaStub?>? = null)
