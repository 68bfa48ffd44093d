/*
 * Keeps up to MAX_RECORDS zip queries keyed by zip. They are loaded from storage at construction
 * and written back after each change that alters the map. Adding inserts or replaces by zip, then
 * trims the map through the sorter, and a zip added to an empty map becomes the default in
 * activeZipTracker. Reads and writes go through instance-synchronized methods over a synchronized
 * map.
 */
package com.torneren.android.app.utils.location

import com.torneren.android.app.utils.kotlinextensions.LOG_TAG

import timber.log.Timber

import java.util.Collections
import java.util.HashMap

class ZipQueries(
    private val storage: IZipQueryStorage,
    private val sorter: ZipQuerySorter,
    private val activeZipTracker: IActiveZipTracker
) : IZipQueryRepository {

    private val zips: MutableMap<String, ZipQuery> = Collections.synchronizedMap(HashMap())

    /**
     * Because initialize runs here, constructing the object reads storage.
     */
    init {
        initialize()
    }

    @Synchronized
    override fun isEmpty(): Boolean {
        return zips.isEmpty()
    }

    /**
     * The map is cleared first, so a later call replaces the in-memory entries with the stored
     * ones instead of merging them.
     */
    override fun initialize() {
        zips.clear()

        // Loads only when storage reports that it has saved queries.
        if (!storage.hasNoSavedQueries) {
            val queries = storage.loadZipQueries()
            zips.putAll(queries)
            Timber.tag(LOG_TAG).d("Initialized ZipQueries with ${zips.size} entries")
        } else {
            Timber.tag(LOG_TAG).d("No saved ZipQueries. Initializing empty.")
        }
    }

    override fun getSortedByDate(): ArrayList<ZipQuery> {
        val allQueries = getAllQueries()
        return sorter.sortByDateAndPreferences(allQueries)
    }

    @Synchronized
    private fun getAllQueries(): Collection<ZipQuery> {
        // This is the map's live values view, not a copy, so the sorter sees the current entries.
        return zips.values
    }

    @Synchronized
    override operator fun get(zip: String?): ZipQuery? {
        return zips[zip]
    }

    @Synchronized
    override fun remove(zip: String) {
        // Storage is written only when a mapping for the zip actually existed.
        zips.remove(zip)?.also {
            saveQueries()
        }
    }

    @Synchronized
    override fun add(zip: String, locationName: String) {
        // An empty zip is ignored and nothing is saved.
        if (zip.isNotEmpty()) {
            val zipQuery = ZipQuery(zip, locationName)
            addInternal(zipQuery)
            saveQueries()
        }
    }

    @Synchronized
    override fun add(queries: List<ZipQuery>) {
        // Queries with a null or empty zip are skipped. Storage is written once at the end, and
        // only if at least one query was added.
        var anyValidCandidates = false

        queries.forEach { query ->
            if (query.zip?.isNotEmpty() == true) {
                addInternal(query)
                anyValidCandidates = true
            }
        }

        if (anyValidCandidates) {
            saveQueries()
        }
    }

    @Synchronized
    private fun addInternal(zipQuery: ZipQuery) {
        val zip = zipQuery.zip

        if (!zip.isNullOrEmpty()) {
            // if initially empty, set as default
            if (zips.isEmpty()) {
                // This also fires after remove has emptied the map, not only on the first ever
                // add.
                activeZipTracker.defaultZip = zip
            }

            // A blank name keeps the name already stored for that zip, and this mutates the passed
            // query. For example, adding ("10001", "") after ("10001", "Home") stores "Home".
            if (zipQuery.locationName.isNullOrEmpty() && zips.containsKey(zip)) {
                zipQuery.locationName = zips[zip]?.locationName ?: ""
            }

            zips[zip] = zipQuery

            // Trimming runs after every insert, so the map exceeds MAX_RECORDS by at most one
            // entry between these steps.
            cleanOldestIfNeeded()
        }
    }

    private fun saveQueries() {
        // The live map is passed. Every caller is a synchronized method, so the write runs under
        // the instance lock.
        storage.saveZipQueries(zips)
    }

    @Synchronized
    private fun cleanOldestIfNeeded() {
        // For example, with 5 stored entries and a 6th new zip, the size is 6 > 5, and
        // limitQueries decides which 5 are kept.
        if (zips.size > MAX_RECORDS) {
            val allQueries = getAllQueries()
            val queriesToSave = sorter.limitQueries(allQueries, MAX_RECORDS)
            zips.clear()
            zips.putAll(queriesToSave)
        }
    }

    companion object {
        private const val MAX_RECORDS = 5
    }
}
