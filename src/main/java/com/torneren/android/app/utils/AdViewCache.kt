/*
 * Keeps one ad view per feed position. set overwrites a position's view, and remove forgets it
 * without destroying it, unlike clear.
 */
package com.torneren.android.app.utils

import android.view.View
import com.torneren.android.app.ads_analytics.destroyAllPublisherAdViews

/** Keeps the ad views of a feed by position; clearing destroys them. */
class AdViewCache : ViewCache<Int> {
    private val views = mutableMapOf<Int, View>()

    override fun get(key: Int): View? = views[key]

    override fun set(key: Int, view: View) {
        views[key] = view
    }

    override fun remove(key: Int) {
        views.remove(key)
    }

    override fun clear() {
        views.values.forEach { destroyAllPublisherAdViews(it) }
        views.clear()
    }
}
