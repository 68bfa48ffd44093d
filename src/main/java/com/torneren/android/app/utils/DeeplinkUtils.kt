package com.torneren.android.app.utils

import android.net.Uri
import timber.log.Timber

/**
 * @param originalUrl url line in format "scheme://route"
 * @return the part after "://", or the input if there is none
 */
fun getPathFromDeeplink(originalUrl: String) =
    if (originalUrl.isNotEmpty()) {
        originalUrl.indexOf("://").let { index ->
            when {
                index >= 0 -> originalUrl.substring(index + "://".length)
                else -> originalUrl
            }
        }
    } else {
        originalUrl
    }

/**
 * @param uri full url
 * @return uri of the part after "://", an empty uri on null or failure
 */
fun getPathFromDeeplink(uri: Uri?): Uri =
    if (uri != null) {
        try {
            getPathFromDeeplink(uri.toString())
                .let { Uri.parse(it) }
        } catch (e: Exception) {
            Timber.tag("DeeplinkUtils")
            Timber.e(e, "url: $uri")
            Uri.parse("")
        }
    } else {
        Uri.parse("")
    }

/**
 * @param uri full url
 * @param index uri path index
 * @return string, never null
 */
fun getDeeplinkSegmentByIndex(uri: Uri?, index: Int): String =
    getPathFromDeeplink(uri).pathSegments?.getOrNull(index) ?: ""
private const val MIN_PATH_SIZE = 1

/**
 * Get the last path segment of a uri as a number, or -1
 * */
fun getCoidFromUriLastPath(uri: Uri?): Int {
    // Needs at least 2 segments, so "/story/42" gives 42 but "/42" gives -1.
    if (uri == null || uri.pathSegments == null || (uri.pathSegments?.size ?: 0) <= MIN_PATH_SIZE) {
        return -1
    }
    uri.lastPathSegment?.let {
        if (it.isNotEmpty()) {
            return try {
                it.toInt()
            } catch (e: Exception) {
                e.printStackTrace()
                -1
            }
        }
    }
    return -1
}
