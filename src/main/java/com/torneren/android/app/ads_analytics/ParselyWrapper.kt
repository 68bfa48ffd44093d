/*
 * Forwards page-view and video tracking to the Parsely SDK's shared tracker and logs each call
 * through Timber. initialize sets up the SDK with the site key. Each tracking call looks up the
 * shared tracker again and does nothing when that lookup yields null.
 */
package com.torneren.android.app.ads_analytics

import android.content.Context
import com.torneren.android.app.utils.kotlinextensions.LOG_TAG
import com.parsely.parselyandroid.ParselyTracker
import com.parsely.parselyandroid.ParselyVideoMetadata
import timber.log.Timber

/**
 * A wrapper for the ParselyTracker
 */
object ParselyWrapper {

    private fun getTracker(): ParselyTracker? = ParselyTracker.sharedInstance()

    fun initialize(context: Context, parselyKey: String) {
        Timber.tag(LOG_TAG)
        Timber.d("Initializing Parsely. key: $parselyKey")
        // Any Throwable from init, Errors included, is logged and swallowed so app startup
        // continues.
        try {
            ParselyTracker.init(siteId = parselyKey, context = context)
        } catch (e: Throwable) {
            Timber.tag(LOG_TAG)
            Timber.e(e, "Error")
        }
    }

    fun trackUrl(url: String?) {
        // Null, empty and whitespace-only URLs are skipped, which is what keeps the !! below from
        // throwing.
        if (url.isNullOrBlank().not()) {
            Timber.tag(LOG_TAG)
            Timber.v("Tracking url: $url")
            getTracker()?.trackPageview(url!!, "")
        }
    }

    fun trackVideoPlay(url: String, videoMetadata: ParselyVideoMetadata) {
        Timber.tag(LOG_TAG)
        Timber.v("trackVideoPlay $url $videoMetadata")
        getTracker()?.trackPlay(url, "", videoMetadata, null)
    }

    fun trackVideoPause() {
        Timber.tag(LOG_TAG)
        Timber.v("trackVideoPause")
        getTracker()?.trackPause()
    }

    fun resetVideo() {
        Timber.tag(LOG_TAG)
        Timber.v("resetVideo")
        getTracker()?.resetVideo()
    }
}
