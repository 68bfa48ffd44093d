/*
 * Tracks when each dynamic image URL started being used and evicts it from the image memory cache
 * once it is at least imageTimeout milliseconds old. startUsingResource clears an expired entry
 * before restarting its clock, and clearAllInvalidResources sweeps all expired entries.
 */
package com.torneren.android.utils.support

import com.torneren.android.app.support.IDynamicResourcesManager
import com.torneren.android.app.support.IResourceCleaner
import com.torneren.android.app.utils.kotlinextensions.LOG_TAG
import timber.log.Timber

internal class DynamicImagesManager(
    private val imageTimeout: Long,
    private val resourceCleaner: IResourceCleaner<String>,
) : IDynamicResourcesManager<String> {

    /**
     * Maps an identifier to the time it was added; later uses don't refresh it, only clearing
     * resets it.
     */
    private val evictionQueue = mutableMapOf<String, Long>()

    override fun isDynamicResource(identifier: String?): Boolean =
        (identifier ?: "").contains("/dynamic/")

    override fun startUsingResource(identifier: String) {
        if (resourceBecameInvalid(identifier)) clearResource(identifier)
        if (!evictionQueue.contains(identifier)) {
            Timber.tag(LOG_TAG).v("Adding $identifier to the eviction queue")
            evictionQueue[identifier] = System.currentTimeMillis()
        }
    }

    override fun resourceBecameInvalid(identifier: String): Boolean {
        val now = System.currentTimeMillis()
        // An unknown identifier uses now, so it is never invalid with a positive timeout; added at
        // 1000 and checked at 121000, 120000 >= 120000 makes it invalid.
        val lastUseTime = evictionQueue[identifier] ?: now
        return now - lastUseTime >= imageTimeout
    }

    override fun clearResource(identifier: String) {
        resourceCleaner.clean(identifier)
        evictionQueue.remove(identifier)
    }

    override fun clearAllInvalidResources() {
        // filter builds a new map, so clearResource can remove entries without changing the map
        // being iterated.
        evictionQueue.filter {
            resourceBecameInvalid(it.key)
        }.forEach {
            clearResource(it.key)
        }
    }
}
