package com.torneren.android.feature_search.domain.model

/** One page of hits; [total] is the number of pages. */
data class SearchResult(
    val total: Int,
    val page: Int,
    val hits: List<SearchResultItem>
)
