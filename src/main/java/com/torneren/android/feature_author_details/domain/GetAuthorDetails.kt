/*
 * Fetches an author on the IO dispatcher and turns it into AuthorDetails, treating a missing
 * author as a failure.
 */
package com.torneren.android.feature_author_details.domain

import com.elnefen.android.hub.CoroutineDispatcherProvider
import com.elnefen.android.hub.Either
import com.elnefen.android.hub.flatMap
import com.torneren.android.feature_author_details.data.AuthorDetailsMapper
import kotlinx.coroutines.withContext

/** The author [uuid] read from the content API, with uuid kept, as the author screen shows it. */
class GetAuthorDetails(
    private val repository: AuthorRepository,
    private val mapper: AuthorDetailsMapper,
    private val dispatchers: CoroutineDispatcherProvider
) {
    suspend fun execute(uuid: String): Either<Throwable, AuthorDetails> = withContext(dispatchers.io) {
        // flatMap runs only on a Right. A null author becomes Left(NoSuchElementException), and
        // the mapped details get the requested uuid whatever the mapper put there.
        repository.getAuthor(uuid).flatMap { author ->
            if (author == null) Either.Left(NoSuchElementException("No author $uuid"))
            else Either.Right(mapper.map(author).copy(uuid = uuid))
        }
    }
}
