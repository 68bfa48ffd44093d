/*
 * Contract for suspending lookups that produce a ZipResult, plus a listener setter.
 */
package com.torneren.android.app.utils.location

import android.location.Location

interface IZipGetter {
    suspend fun  getCurrentZip(): ZipResult
    suspend fun getZipForLocation(location: Location): ZipResult

    fun setZipResultListener(listener: ZipResultListener)
}
