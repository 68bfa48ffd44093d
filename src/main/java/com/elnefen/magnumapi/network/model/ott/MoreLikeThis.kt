/*
 * One related-series entry, Serializable so that a CustomMetadataResponse containing it can be
 * serialized.
 */
package com.elnefen.magnumapi.network.model.ott

import java.io.Serializable

data class MoreLikeThis(
    val series_id: String?,
    val title: String?,
    val image_url_poster: String?
) : Serializable
