/*
 * Keeps Content by coid in an LRU cache with a fixed number of entries, stamping each entry with
 * the time it was put. A null put is ignored.
 */
package com.torneren.android.app.data.local

import android.util.LruCache
import com.elnefen.android.hub.androidutils.miscellaneous.LOG_TAG
import com.elnefen.magnumapi.network.model.content.Content
import timber.log.Timber

class ContentCache(size: Int,
                   private val timeToLiveMs: Long)
    : LruCache<Int, ContentCache.ContentWithTTL>(size) {

    data class ContentWithTTL(val content: Content,
                              val tstamp: Long)

    fun put(content: Content?) {
        if (content == null) return

        super.put(content.coid, ContentWithTTL(
            content,
            System.currentTimeMillis()
        ))
    }

    fun getContent(coid: Int): Content? {
        super.get(coid)?.let {
            // Stale entries are removed only when read. With a TTL of 60000 and a stamp of 1000, a
            // read at 62000 gives 2000 > 1000, so the entry is dropped and null returned.
            if (System.currentTimeMillis() - timeToLiveMs > it.tstamp) {
                super.remove(coid)
                return null
            }

            Timber.tag(LOG_TAG).d("cache hit for coid $coid")
            return it.content
        }

        return null
    }
}
