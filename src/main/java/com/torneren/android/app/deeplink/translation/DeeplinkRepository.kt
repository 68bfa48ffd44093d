/*
 * Contract for resolving a deeplink URL to its redirect target.
 */
package com.torneren.android.app.deeplink.translation

import com.elnefen.android.hub.Either

interface DeeplinkRepository {

    suspend fun getDeeplinkRealUrl(url: String): Either<Throwable, String>
}
