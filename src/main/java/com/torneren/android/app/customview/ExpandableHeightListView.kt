package com.torneren.android.app.customview

import android.content.Context
import android.util.AttributeSet
import android.widget.ListView

/**
 * A ListView that, once expanded, measures to the full height of its rows, so that it can sit
 * inside a scrolling parent.
 */
class ExpandableHeightListView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ListView(context, attrs, defStyleAttr) {

    private var expanded = false

    fun setExpanded(expanded: Boolean) {
        this.expanded = expanded
        requestLayout()
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        if (!expanded) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec)
            return
        }
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(Int.MAX_VALUE shr 2, MeasureSpec.AT_MOST))
        layoutParams?.height = measuredHeight
    }
}
