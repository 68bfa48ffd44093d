// Stand-in for Parse.ly's analytics SDK (com.parsely.parselyandroid), which no registry serves: nothing is tracked or sent.
package com.parsely.parselyandroid

import android.content.Context
import java.util.Calendar

class ParselyTracker private constructor(val siteId: String) {

    /**
     * These calls do nothing here, while Parse.ly's SDK queues such events and sends them.
     */
    fun trackPageview(url: String, urlRef: String) {}

    fun trackPlay(url: String, urlRef: String, videoMetadata: ParselyVideoMetadata, extraData: Map<String, Any>?) {}

    fun trackPause() {}

    fun resetVideo() {}

    companion object {
        private var instance: ParselyTracker? = null

        @JvmStatic
        fun init(siteId: String, context: Context) {
            instance = ParselyTracker(siteId)
        }

        /** Null until [init] has run. */
        @JvmStatic
        fun sharedInstance(): ParselyTracker? = instance
    }
}

class ParselyVideoMetadata(
    val authors: ArrayList<String>?,
    val videoId: String,
    val section: String?,
    val tags: ArrayList<String>?,
    val thumbUrl: String?,
    val title: String?,
    val pubDate: Calendar?,
    val durationSeconds: Int,
)
