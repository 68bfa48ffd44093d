/*
 * Chains three steps for a coid: fetch the content through the Api singleton, convert the result
 * to the hub Either type with Content values, then take that content's meta as the success value.
 */
package com.torneren.android.app.utils.content

import com.elnefen.android.hub.Either
import com.elnefen.android.hub.mapCatching
import com.elnefen.magnumapi.network.mapContents
import com.elnefen.magnumapi.network.model.content.Content
import com.elnefen.magnumapi.network.model.data.Meta
import com.torneren.android.app.data.network.Api
import com.elnefen.magnumapi.network.convertToHubResult

/**
 * Loads the content for a coid (from cache if available) and returns its meta.
 */
class GetContentMeta {
    suspend fun execute(coid: Int): Either<Throwable, Meta> {
        val api = Api.getInstance()
        val contentResult = api.getContentFromCacheOrPut(coid)
        val afterTransform =  contentResult.mapContents { it as Content }.convertToHubResult()
        // A null meta makes !! throw inside mapCatching.
        val metaResult = afterTransform.mapCatching { it.meta!! }
        return metaResult
    }
}
