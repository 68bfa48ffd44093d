/*
 * Converts search API data into the search domain model, turning each hit's publication timestamp
 * into separate date and time strings in the injected time zone. The public overload maps the page
 * data and hands each hit to the private per-hit overload.
 */
package com.torneren.android.feature_search.data

import com.elnefen.android.hub.androidutils.miscellaneous.LOG_TAG
import com.elnefen.magnumapi.network.model.content.SearchHit
import com.elnefen.magnumapi.network.model.data.SearchHitsData
import com.torneren.android.feature_search.domain.model.SearchResult
import com.torneren.android.feature_search.domain.model.SearchResultItem
import java.text.SimpleDateFormat
import java.util.Locale
import java.util.TimeZone
import timber.log.Timber

class SearchResultsMapper(
    private val tz: TimeZone
) {
    /**
     * Locale.US keeps month names and the AM/PM marker in English whatever the device locale, and
     * tz sets the wall-clock time shown, e.g. "h:mm aa" gives "2:05 PM".
     */
    private val dateFormatter = SimpleDateFormat("MMMM dd, yyyy", Locale.US).apply {
        timeZone = tz
    }
    private val timeFormatter = SimpleDateFormat("h:mm aa", Locale.US).apply {
        timeZone = tz
    }

    fun mapToDomain(data: SearchHitsData): SearchResult {
        return with(data) {
            SearchResult(
                total = pageCount,
                page = page,
                hits = hits.map { mapToDomain(it) }
            )
        }
    }

    private fun mapToDomain(searchHit: SearchHit): SearchResultItem {
        var date = ""
        var time = ""
        // Date and time are formatted in separate try blocks, so a failure in one still fills the
        // other; a failed field is logged and stays empty, and the item is still built.
        try {
            date = dateFormatter.format(searchHit.pub_date)
        } catch (e: Exception) {
            Timber.tag(LOG_TAG).w(e, "Error parsing date.")
        }
        try {
            time = timeFormatter.format(searchHit.pub_date)
        } catch (e: Exception) {
            Timber.tag(LOG_TAG).w(e, "Error parsing date.")
        }

        return with(searchHit) {
            SearchResultItem(
                type = type,
                coid = coid,
                date = date,
                time = time,
                title = title,
                text = text,
            )
        }
    }
}
