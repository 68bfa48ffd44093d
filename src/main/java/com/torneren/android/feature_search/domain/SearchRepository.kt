/*
 * One suspend call fetches one page of hits for a query.
 */
package com.torneren.android.feature_search.domain

import com.elnefen.android.hub.Either
import com.elnefen.magnumapi.network.model.data.SearchHitsData

/** The content server's search; [page] starts at 1. */
interface SearchRepository {
    /**
     * A failure comes back as Left, the hits as Right.
     */
    suspend fun getSearchHits(q: String, page: Int): Either<Throwable, SearchHitsData>
}
