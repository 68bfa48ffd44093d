/*
 * Fetches video recommendations from the remote data source at the URL that GetCREamUrl returns,
 * and on success builds playlist items from them.
 */
package com.torneren.android.app.feature_cream

import com.elnefen.android.hub.Either
import com.elnefen.android.hub.makeSafe
import com.elnefen.android.hub.value
import com.torneren.android.app.videoplayer.PlaylistItem
import com.torneren.android.cream_api.CreamRemoteDataSource

class CreamRecommendationsRepository(
    private val getCREamUrl: GetCREamUrl,
    private val creamRemoteDataSource: CreamRemoteDataSource,
    private val processVideoRecommendations: ProcessVideoRecommendations
) {
    suspend fun getVideoRecommendations(): Either<Throwable, List<PlaylistItem>> =
        when (val result = creamRemoteDataSource.getRecommendations(getCREamUrl.execute())) {
            is Either.Right -> processVideoRecommendations.execute(result.value.makeSafe())
            is Either.Left -> result
        }
}
