/*
 * Fetches an author from the API and returns an Either. Success becomes Right, and both API
 * failures and thrown exceptions become Left with distinct AuthorException subtypes.
 */
package com.torneren.android.feature_author_details.data

import com.elnefen.android.hub.Either
import com.elnefen.android.hub.androidutils.miscellaneous.LOG_TAG
import com.elnefen.magnumapi.network.ApiService
import com.elnefen.magnumapi.network.Failure
import com.elnefen.magnumapi.network.Success
import com.elnefen.magnumapi.network.model.content.Author
import timber.log.Timber

class AuthorRemoteDataSource(
    private val apiService: ApiService
) {
    /**
     * A null uuid is sent as an empty string. The Right side allows a null author.
     */
    suspend fun getAuthor(uuid: String?): Either<Throwable, Author?> = try {
        when (val result = apiService.getAuthor(uuid.orEmpty())) {
            is Success -> Either.Right(result.data)
            is Failure -> Either.Left(AuthorException.ApiFailure(result.error))
        }
    } catch (e: Exception) {
        // Only Exception subclasses are caught here. They are logged as warnings and wrapped in
        // NetworkError.
        Timber.tag(LOG_TAG)
        Timber.w(e, "Failed to get author from API")
        Either.Left(AuthorException.NetworkError(e))
    }
}
