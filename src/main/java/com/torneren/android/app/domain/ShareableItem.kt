package com.torneren.android.app.domain

import com.elnefen.magnumapi.network.model.data.Meta

/** A piece of content to share: its headline, content type name, URL, meta and coid. */
data class ShareableItem(
    val headline: String?,
    val type: String,
    val url: String?,
    val meta: Meta?,
    val coid: Int
)
