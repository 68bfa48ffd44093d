/*
 * Persistence contract that saves and loads the whole zip-keyed ZipQuery map.
 */
package com.torneren.android.app.utils.location

interface IZipQueryStorage {
    val hasNoSavedQueries: Boolean
    fun saveZipQueries(zipQueries: Map<String, ZipQuery>)
    fun loadZipQueries(): Map<String, ZipQuery>

}
