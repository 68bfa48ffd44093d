/*
 * Orders zip queries for display and trims them to a bounded map keyed by zip. The follow-me zip
 * ranks first when follow-me is on, then the default zip, then the rest by newest search, with
 * null dates last. limitQueries sorts, drops blank zips, keeps the first maxRecords and keys them
 * by zip.
 */
package com.torneren.android.app.utils.location

import com.torneren.android.app.utils.kotlinextensions.LOG_TAG
import timber.log.Timber

class ZipQuerySorter(
    private val activeZipTracker: IActiveZipTracker
) {

    fun sortByDateAndPreferences(queries: Collection<ZipQuery>): ArrayList<ZipQuery> {
        // Reads the tracker once per sort, so every comparison sees the same preferences.
        val defaultZip = activeZipTracker.defaultZip
        val isFollowMeEnabled = activeZipTracker.isFollowMeEnabled
        val followMeZip = activeZipTracker.followMeZip

        val result = ArrayList(queries)
        result.sortWith(createZipQueryComparator(defaultZip, isFollowMeEnabled, followMeZip))
        return result
    }

    private fun createZipQueryComparator(
        defaultZip: String?,
        isFollowMeEnabled: Boolean,
        currentLocationZip: String?
    ): Comparator<ZipQuery> {
        return Comparator { lhs: ZipQuery, rhs: ZipQuery ->
            try {
                when {
                    // Follow Me zip gets highest priority
                    isFollowMeEnabled && currentLocationZip == lhs.zip -> -1
                    isFollowMeEnabled && currentLocationZip == rhs.zip -> 1
                    // Default zip gets second priority
                    lhs.zip == defaultZip -> -1
                    rhs.zip == defaultZip -> 1
                    // Then sort by most recent search
                    lhs.lastSearch == null -> 1
                    rhs.lastSearch == null -> -1
                    else -> rhs.lastSearch!!.compareTo(lhs.lastSearch)
                }
            } catch (e: Exception) {
                // On any comparison error the pair is logged and lhs is ranked first.
                Timber.tag(LOG_TAG).i("zip left: ${lhs.zip} | zip right: ${rhs.zip}")
                Timber.tag(LOG_TAG).i("defaultZip: $defaultZip")
                Timber.tag(LOG_TAG).e(e, "Error sorting zip queries")
                -1
            }
        }
    }

    fun limitQueries(queries: Collection<ZipQuery>, maxRecords: Int): Map<String, ZipQuery> {
        // When duplicate zips are among the kept entries, associateBy keeps the later,
        // lower-ranked one.
        return sortByDateAndPreferences(queries)
            .filter { !it.zip.isNullOrEmpty() }
            .take(maxRecords)
            .associateBy { it.zip!! }
    }
}
