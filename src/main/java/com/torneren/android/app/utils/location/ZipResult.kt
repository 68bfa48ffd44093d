/*
 * Sealed, so a when over it, as callers use, needs no else branch.
 */
package com.torneren.android.app.utils.location

/**
 * The outcome of a zip lookup: the zip, or the error with its cause when there is one.
 */
sealed class ZipResult {
    data class Ok(val zip: String) : ZipResult()
    data class Error(val errorType: LocationError, val trace: Throwable? = null) : ZipResult()
}
