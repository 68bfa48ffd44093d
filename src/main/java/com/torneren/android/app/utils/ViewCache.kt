/*
 * Operator get and set allow cache[key] and cache[key] = view; get returns null when nothing is
 * kept.
 */
package com.torneren.android.app.utils

import android.view.View

/** Views kept by key (ad views by list position), so they are reused instead of loaded again. */
interface ViewCache<K> {
    operator fun get(key: K): View?
    operator fun set(key: K, view: View)
    fun remove(key: K)
    fun clear()
}
