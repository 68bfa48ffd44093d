/*
 * Cleaner that evicts one image URL from Fresco's image pipeline, so the next display fetches it
 * again.
 */
package com.torneren.android.utils.support

import android.net.Uri
import com.facebook.drawee.backends.pipeline.Fresco
import com.facebook.imagepipeline.core.ImagePipeline
import com.torneren.android.app.support.IResourceCleaner
import com.torneren.android.app.utils.kotlinextensions.LOG_TAG
import timber.log.Timber

internal class FrescoCachedImageBuster : IResourceCleaner<String> {
    override fun clean(identifier: String) {
        Timber.tag(LOG_TAG).v("Clearing cache for $identifier")
        val imagePipeline: ImagePipeline = Fresco.getImagePipeline()
        // The identifier is parsed as a URI and only the memory cache entry is evicted; disk
        // caches are untouched.
        val uri: Uri = Uri.parse(identifier)
        imagePipeline.evictFromMemoryCache(uri)
    }
}
