/*
 * Callback that receives a ZipResult through its single method, onZipResult.
 */
package com.torneren.android.app.utils.location

interface ZipResultListener {
    fun onZipResult(result: ZipResult)
}
