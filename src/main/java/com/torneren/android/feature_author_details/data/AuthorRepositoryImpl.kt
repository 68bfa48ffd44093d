/*
 * Implements the domain AuthorRepository by delegating straight to the remote data source, with no
 * caching or mapping. The Either result is returned unchanged.
 */
package com.torneren.android.feature_author_details.data

import com.elnefen.android.hub.Either
import com.elnefen.magnumapi.network.model.content.Author
import com.torneren.android.feature_author_details.domain.AuthorRepository

class AuthorRepositoryImpl(
    private val authorRemoteDataSource: AuthorRemoteDataSource
) : AuthorRepository {

    override suspend fun getAuthor(uuid: String): Either<Throwable, Author?> {
        return authorRemoteDataSource.getAuthor(uuid)
    }
}
