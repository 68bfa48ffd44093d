/*
 * Wraps CreamService calls so a failed recommendations request becomes a value rather than a
 * thrown exception.
 */
package com.torneren.android.cream_api

import com.elnefen.android.hub.Either
import com.elnefen.android.hub.androidutils.miscellaneous.LOG_TAG
import com.torneren.android.cream_api.model.VideoRecommendation
import timber.log.Timber

class CreamRemoteDataSource(private val api: CreamService) {
    /** Any failure of the request or of its parsing comes back as Left. */
    suspend fun getRecommendations(url: String): Either<Throwable, List<VideoRecommendation?>?> =
        try {
            // Right may still hold null, or a list with null entries, because the service's return
            // type allows both.
            Either.Right(api.getRecommendations(url))
        } catch (e: Exception) {
            Timber.tag(LOG_TAG).w(e, "Failed getting CREAM recommendations")
            Either.Left(e)
        }
}
