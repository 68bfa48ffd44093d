package com.torneren.android.app.utils.location

import java.util.ArrayList

/**
 * Recently queried zips with their location names, which callers can read back sorted by date.
 */
interface IZipQueryRepository {
    fun initialize()
    fun add(zip: String, locationName: String)
    fun add(queries: List<ZipQuery>)
    fun remove(zip: String)
    /**
     * Returns a non-null ZipQuery, so the result for a zip that is not stored depends on the
     * implementation.
     */
    fun get(zip: String): ZipQuery
    val sortedByDate: ArrayList<ZipQuery>
    val isEmpty: Boolean
}
