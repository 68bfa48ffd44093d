package com.torneren.android.app.utils.kotlinextensions

import android.content.Context
import android.content.pm.PackageManager
import androidx.core.content.ContextCompat
import com.elnefen.android.hub.waitUntilNotNull

/**
 * A producer that keeps returning true makes this return null once timeout elapses.
 */
@Deprecated("Use the version inside HUB")
/**
 * Suspends until the given producer returns false or `timeout` has elapsed.
 *
 * @returns false, or null if the producer never returned false
 */
suspend fun waitUntilIsFalse(
    timeout: Long,
    producer: () -> Boolean
): Boolean? = waitUntilNotNull(timeout) { if (!producer()) false else null }

fun Context.isPermissionGranted(
    permission: String
): Boolean = ContextCompat.checkSelfPermission(this, permission) == PackageManager.PERMISSION_GRANTED

/**
 * Duplicates are not counted: [a, a, b] and [a, b, b] compare equal because sizes match and each
 * contains the other's elements.
 */
fun <T> Collection<T>.sameContentWith(
    collection: Collection<T>
): Boolean = size == collection.size && this.containsAll(collection)
