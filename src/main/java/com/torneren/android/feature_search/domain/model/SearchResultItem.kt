package com.torneren.android.feature_search.domain.model

import com.elnefen.magnumapi.network.model.type.ContentType

/** A search hit ready to show; [date] and [time] are empty when the hit has no date. */
data class SearchResultItem(
    val type: ContentType,
    val coid: Int,
    val date: String,
    val time: String,
    val title: String,
    val text: String?
)
