/*
 * Parse targets for the content API's header, search, chaptering and policy answers. Every
 * property has a default, so each class can be built with no arguments. List items are nullable,
 * so a null entry in an array can be represented; the mappers drop or fill such entries later.
 */
package com.elnefen.magnumapi.network.dewy

import com.elnefen.magnumapi.network.model.content.support.ImageStub
import com.elnefen.magnumapi.network.model.data.ChapterInfo
import com.elnefen.magnumapi.network.model.data.NowcastData
import com.elnefen.magnumapi.network.model.type.ContentType
import java.util.Date

/** The content API's header: the alert bar and the newscast. */
data class ResponseData(val alertbar: AlertBar? = null, val nowcast: NowcastData? = null) {
    data class AlertBar(val alerts: List<Alert?>? = null, val reload: Int? = null)

    /** [dest] is where the alert leads ("detail", "closings", "weather", or an address for links). */
    data class Alert(
        val type: ContentType? = null,
        val title: String? = null,
        val text: String? = null,
        val dest: String? = null,
        val dest_id: Int = 0,
        val coid: Int = 0
    )
}

/** A page of search hits; [total] is the number of pages. */
data class SearchHitsDataResponse(
    val hits: List<SearchHitResponse?>? = null,
    val page: Int? = null,
    val total: Int = 0,
    val types: String? = null,
    val sort: String? = null
) {
    /**
     * coid defaults to 0, and SearchHitMapper rejects any coid of 0 or below, so a hit without a
     * coid can't be mapped.
     */
    data class SearchHitResponse(
        val coid: Int = 0,
        val type: String? = null,
        val title: String? = null,
        val url: String? = null,
        val pub_date: Date? = null,
        val img: ImageStub? = null,
        val text: String? = null
    )
}

/** The chapters of a video. */
data class ChapteringDataResponse(val chapters: List<ChapterInfo>? = null)

/** A policy text (terms, privacy) of the given type. */
data class PoliciesDataResponse(val type: String? = null, val title: String? = null, val body: String? = null)
