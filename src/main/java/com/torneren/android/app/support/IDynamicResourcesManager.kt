/*
 * A contract only: callers check an identifier, mark it in use, invalidate it, and clear it singly
 * or in bulk.
 */
package com.torneren.android.app.support

/**
 * Tracks dynamic resources (identified by [T]) and clears the cached ones that went stale.
 */
interface IDynamicResourcesManager<T> {
    fun isDynamicResource(identifier: T?): Boolean
    fun startUsingResource(identifier: T)
    fun resourceBecameInvalid(identifier: T): Boolean
    fun clearResource(identifier: T)
    fun clearAllInvalidResources()
}
