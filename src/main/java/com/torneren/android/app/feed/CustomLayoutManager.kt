/*
 * Vertical list layout whose vertical scrolling is switched off and on through setScrollEnabled.
 */
package com.torneren.android.app.feed

import android.content.Context
import androidx.recyclerview.widget.LinearLayoutManager

/**
 * The feed list's vertical layout, whose scrolling can be switched off (e.g. while a map unit is
 * being dragged).
 */
class CustomLayoutManager(context: Context) : LinearLayoutManager(context) {

    private var isScrollEnabled = true

    fun setScrollEnabled(enabled: Boolean) {
        isScrollEnabled = enabled
    }

    /**
     * A disabled flag always wins; when enabled, LinearLayoutManager still decides, and it scrolls
     * vertically only in vertical orientation.
     */
    override fun canScrollVertically(): Boolean = isScrollEnabled && super.canScrollVertically()
}
