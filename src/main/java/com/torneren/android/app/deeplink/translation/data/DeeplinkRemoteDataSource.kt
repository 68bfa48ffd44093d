/*
 * Resolves a deeplink by requesting it and reading its redirect target instead of following it. A
 * 3xx response with a Location header yields Right with that header value. Every other outcome
 * becomes a Left carrying a DeeplinkException.
 */
package com.torneren.android.app.deeplink.translation.data

import com.elnefen.android.hub.Either
import com.elnefen.android.hub.androidutils.miscellaneous.LOG_TAG
import timber.log.Timber

class DeeplinkRemoteDataSource(
    private val deeplinkApi: DeeplinkApi,
) {
    suspend fun getDeeplinkRealUrl(url: String): Either<Throwable, String> {
        return try {
            val response = deeplinkApi.getRealDeeplinkUrl(url)
            val responseCode = response.code()
            // The range excludes 400, so 301 or 307 pass, while 200 or 404 become InvalidResponse.
            if (responseCode in 300..<400) {
                val location = response.headers()["Location"]
                if (location != null) {
                    Either.Right(location)
                } else {
                    Either.Left(DeeplinkException.MissingLocationHeader())
                }
            } else {
                Either.Left(DeeplinkException.InvalidResponse(response.code()))
            }
        } catch (e: Exception) {
            // Timber's tag applies only to the next log call, so it must come before w.
            Timber.tag(LOG_TAG)
            Timber.w(e, "Failed getting deeplink real url")
            Either.Left(DeeplinkException.NetworkError(e))
        }
    }
}
