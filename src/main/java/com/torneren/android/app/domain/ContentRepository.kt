/*
 * Both lookups suspend and report failure as the Throwable side of Either.
 */
package com.torneren.android.app.domain

import com.elnefen.android.hub.Either
import com.elnefen.magnumapi.network.model.content.DetailContent
import com.elnefen.magnumapi.network.model.data.FeedData

/** Magnum content by coid, and a feed made of given coids. */
interface ContentRepository {
    suspend fun getContentDetails(coid: Int): Either<Throwable, DetailContent>
    suspend fun getCustomFeed(coids: List<Int>): Either<Throwable, FeedData>
}
