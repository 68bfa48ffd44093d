package com.torneren.android.app.domain

import com.elnefen.android.hub.CoroutineDispatcherProvider
import com.elnefen.android.hub.Either
import com.elnefen.magnumapi.network.model.content.DetailContent
import kotlinx.coroutines.withContext

/** The content item of a coid, read from the content API off the main thread. */
class GetMagnumContent(
    private val contentRepository: ContentRepository,
    private val dispatchers: CoroutineDispatcherProvider
) {
    suspend fun execute(coid: Int): Either<Throwable, DetailContent> =
        withContext(dispatchers.io) { contentRepository.getContentDetails(coid) }
}
