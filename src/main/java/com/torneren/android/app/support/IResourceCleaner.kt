/*
 * Generic over the identifier type, so any kind of key works.
 */
package com.torneren.android.app.support

/** Removes the cached copy of one resource. */
interface IResourceCleaner<T> {
    fun clean(identifier: T)
}
