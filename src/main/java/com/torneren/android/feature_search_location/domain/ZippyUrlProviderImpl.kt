/*
 * Reads the search base URL from the app config. If the config or its zippy value is null, it
 * returns Either.Left with an exception instead of throwing.
 */
package com.torneren.android.feature_search_location.domain

import com.elnefen.android.hub.Either
import com.torneren.android.app.application.appconfig.AppConfigManager

internal class ZippyUrlProviderImpl(
    private val appConfigManager: AppConfigManager
) : ZippyUrlProvider {
    override suspend fun getZippyUrl(): Either<Throwable, String> {
        return appConfigManager.appConfig?.zippy?.let {
            Either.Right(it)
        } ?: Either.Left(
            Exception("Invalid Zippy URL configuration")
        )
    }
}
