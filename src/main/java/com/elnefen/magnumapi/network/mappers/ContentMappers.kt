/*
 * Converts the content API's raw responses into app models, each mapper a BaseMapper with no state
 * of its own. ClosingsDataMapper sorts institutions and groups them by initial. StoriesDataMapper
 * and SearchHitMapper filter out or reject incomplete entries. NewsAlertMapper fills missing texts
 * with "".
 */
package com.elnefen.magnumapi.network.mappers

import com.elnefen.android.hub.makeSafe
import com.elnefen.magnumapi.network.dewy.ResponseData
import com.elnefen.magnumapi.network.dewy.SearchHitsDataResponse.SearchHitResponse
import com.elnefen.magnumapi.network.entities.ClosingsDataResponse
import com.elnefen.magnumapi.network.entities.StoriesDataResponse
import com.elnefen.magnumapi.network.exception.ApiException
import com.elnefen.magnumapi.network.gson.AppGson
import com.elnefen.magnumapi.network.model.content.Content
import com.elnefen.magnumapi.network.model.content.NewsAlert
import com.elnefen.magnumapi.network.model.content.SearchHit
import com.elnefen.magnumapi.network.model.content.weather.Closing
import com.elnefen.magnumapi.network.model.data.ClosingsData
import com.elnefen.magnumapi.network.model.data.StoriesData
import com.elnefen.magnumapi.network.model.type.ContentType
import com.google.gson.JsonElement

/** A content item's JSON to its Content subclass; null for a type the app doesn't know. */
object ContentMapper : BaseMapper<JsonElement, Content?> {
    /**
     * Uses the same AppGson.CUSTOM reader as RemoteDataSource and takes the JsonElement that its
     * getContent and getAuthor return.
     */
    override fun map(source: JsonElement): Content? = AppGson.CUSTOM.fromJson(source, Content::class.java)
}

/** Institutions grouped by the first letter of their name ("#" for names not starting with a letter), A to Z. */
class ClosingsDataMapper : BaseMapper<ClosingsDataResponse, ClosingsData> {
    /**
     * Sorting by uppercase name happens before groupBy, which keeps first-seen order, so the sort
     * sets both the group order and the order inside each group. For example, "apple", "3rd St",
     * "Abbey" give "#" with [3rd St], then "A" with [Abbey, apple]. An empty name goes to "#".
     */
    override fun map(source: ClosingsDataResponse) = ClosingsData(
        closings = source.institutions.makeSafe()
            .sortedBy { it.name.uppercase() }
            .groupBy { it.name.firstOrNull()?.takeIf { c -> c.isLetter() }?.uppercase() ?: "#" }
            .map { (letter, institutions) -> Closing(letter, institutions) },
        searchMessage = source.search_message.orEmpty()
    )
}

/** Stories without a title are left out. */
class StoriesDataMapper : BaseMapper<StoriesDataResponse, StoriesData> {
    /**
     * isNullOrBlank also drops titles made only of spaces, and kept stories stay in their order.
     */
    override fun map(source: StoriesDataResponse) =
        StoriesData(source.stories.makeSafe().filter { !it.title.isNullOrBlank() })
}

class NewsAlertMapper : BaseMapper<ResponseData.Alert, NewsAlert> {
    /**
     * Missing title and text become "", dest stays nullable, and coid and dest_id keep the
     * response's default of 0 when absent.
     */
    override fun map(source: ResponseData.Alert) = NewsAlert(
        type = source.type,
        title = source.title.orEmpty(),
        text = source.text.orEmpty(),
        dest = source.dest,
        coid = source.coid,
        destId = source.dest_id
    )
}

/** A hit without a coid can't be opened: it throws ApiException. An unknown type becomes ContentType.unknown. */
class SearchHitMapper : BaseMapper<SearchHitResponse, SearchHit> {
    override fun map(source: SearchHitResponse): SearchHit {
        if (source.coid <= 0) throw ApiException("Search hit without coid: ${source.title}")
        // type must equal a ContentType name exactly, case included. A null type also gives
        // ContentType.unknown.
        return SearchHit(
            coid = source.coid,
            type = ContentType.values().firstOrNull { it.name == source.type } ?: ContentType.unknown,
            title = source.title.orEmpty(),
            url = source.url,
            pub_date = source.pub_date,
            img = source.img,
            text = source.text
        )
    }
}
