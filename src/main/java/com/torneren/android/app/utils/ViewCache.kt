package com.torneren.android.app.utils

import android.view.View

/** Views kept by key (e.g. an ad view by its adapter position) so they are not built again. */
class ViewCache<K> {
    private val views = mutableMapOf<K, View>()

    operator fun get(key: K): View? = views[key]

    operator fun set(key: K, view: View) {
        views[key] = view
    }

    fun remove(key: K): View? = views.remove(key)

    fun clear() = views.clear()
}
