/*
 * Persists zip queries as a JSON map string held on the active zip tracker, using Gson to convert
 * in both directions. Loading returns an empty map when nothing is saved or when the JSON cannot
 * be parsed, and logs the raw text when parsing fails.
 */
package com.torneren.android.app.utils.location

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.elnefen.magnumapi.network.gson.AppGson
import com.torneren.android.app.utils.kotlinextensions.LOG_TAG
import timber.log.Timber

class ZipQueryStorage(
    private val activeZipTracker: IActiveZipTracker,
    private val gson: Gson = AppGson.CUSTOM
) : IZipQueryStorage {

    override fun loadZipQueries(): Map<String, ZipQuery> {
        val json = activeZipTracker.zipQueries
        if (json.isEmpty()) {
            Timber.tag(LOG_TAG).d("No saved ZipQueries. Initializing empty.")
            return emptyMap()
        }

        return try {
            // The TypeToken keeps the generic Map<String, ZipQuery> type, so Gson builds ZipQuery
            // values rather than plain maps.
            val typeOfMap = object : TypeToken<Map<String, ZipQuery>>() {}.type
            Timber.tag(LOG_TAG).v("recovering queries from json: $json")
            
            val result: Map<String, ZipQuery> = gson.fromJson(json, typeOfMap)
            Timber.tag(LOG_TAG).d("recovered queries from json: ${result.values}")
            result
        } catch (t: Throwable) {
            Timber.tag(LOG_TAG).i("json: $json")
            Timber.tag(LOG_TAG).e(t, "Unable to parse saved ZipQueries. Returning empty map.")
            emptyMap()
        }
    }

    override fun saveZipQueries(zipQueries: Map<String, ZipQuery>) {
        activeZipTracker.zipQueries = gson.toJson(zipQueries)
    }

    /**
     * True only while the stored string is empty.
     */
    override val hasNoSavedQueries: Boolean
        get() = activeZipTracker.zipQueries.isEmpty()
}
