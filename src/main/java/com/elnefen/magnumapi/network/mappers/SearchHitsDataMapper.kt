/*
 * Converts a search response into a page of hits. Each raw hit goes through SearchHitMapper, and
 * hits whose mapping throws ApiException are dropped. Hits with a blank title or an unknown type
 * are then removed. A missing page defaults to 1, and missing types and sort default to empty
 * strings.
 */
package com.elnefen.magnumapi.network.mappers

import com.elnefen.android.hub.makeSafe
import com.elnefen.magnumapi.network.dewy.SearchHitsDataResponse
import com.elnefen.magnumapi.network.exception.ApiException
import com.elnefen.magnumapi.network.model.content.SearchHit
import com.elnefen.magnumapi.network.model.data.SearchHitsData
import com.elnefen.magnumapi.network.model.type.ContentType

class SearchHitsDataMapper : BaseMapper<SearchHitsDataResponse, SearchHitsData> {

    override fun map(source: SearchHitsDataResponse): SearchHitsData {
        val searchHitMapper = SearchHitMapper()
        return SearchHitsData(
            hits = source
                .hits
                .makeSafe()
                // hits that fail to map are skipped
                .mapNotNull {
                    try {
                        searchHitMapper.map(it)
                    } catch (e: ApiException) {
                        // Only ApiException is caught; any other exception still fails the whole
                        // mapping.
                        null
                    }
                }
                .filter { it.title.isNotBlank() && it.type != ContentType.unknown },
            page = source.page ?: 1,
            pageCount = source.total,
            types = source.types ?: "",
            sort = source.sort ?: ""
        )
    }
}
