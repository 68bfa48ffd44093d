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
    /** Null for a zip that is not stored. */
    operator fun get(zip: String?): ZipQuery?
    fun getSortedByDate(): ArrayList<ZipQuery>
    fun isEmpty(): Boolean
}
