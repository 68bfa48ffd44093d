/*
 * Repository that passes deeplink resolution straight to the remote data source, unchanged.
 */
package com.torneren.android.app.deeplink.translation

import com.elnefen.android.hub.Either
import com.torneren.android.app.deeplink.translation.data.DeeplinkRemoteDataSource

class DeeplinkRepositoryImpl(
    private val deeplinkRemoteDataSource: DeeplinkRemoteDataSource,
) : DeeplinkRepository {

    /**
     * There is no caching or mapping here, so errors arrive exactly as the data source's Left
     * values.
     */
    override suspend fun getDeeplinkRealUrl(url: String): Either<Throwable, String> = deeplinkRemoteDataSource.getDeeplinkRealUrl(url)
}
