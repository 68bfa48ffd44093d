/*
 * Resolves a content id to a URL by loading the content and rewriting its path.
 */
package com.torneren.android.feature_search.domain

import com.elnefen.android.hub.Either
import com.elnefen.android.hub.mapCatching
import com.torneren.android.app.domain.GetMagnumContent

class GetUrlForLinkContent(private val getMagnumContent: GetMagnumContent) {

    suspend fun execute(coid: Int): Either<Throwable, String> {
        return getMagnumContent.execute(coid)
            .mapCatching {
                val url = it.url
                // error throws inside mapCatching, so a null or blank url does not reach the
                // rewrite below.
                if (url.isNullOrBlank()) {
                    error("Content url should not be blank or null.")
                }
                // Every "/article/" segment becomes "/app/", so "/news/article/5" turns into
                // "/news/app/5".
                url.replace("/article/", "/app/")
            }
    }

}
