/*
 * Supplies the base search URL, or an error when it cannot be obtained.
 */
package com.torneren.android.feature_search_location.domain

import com.elnefen.android.hub.Either

interface ZippyUrlProvider {

    suspend fun getZippyUrl(): Either<Throwable, String>
}
