/*
 * Builds a two-row vertical layout in code, with the title above a horizontal progress bar and no
 * XML layout. A caller sets the upcoming item and pushes the countdown progress.
 */
package com.torneren.android.app.videoplayer.ui

import android.content.Context
import android.util.AttributeSet
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import com.torneren.android.app.videoplayer.PlaylistItem

/**
 * Shown over the player before the next playlist item starts: its title and a bar that fills
 * while the countdown runs.
 */
class NextVideoOverlayView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {

    private val titleTv = TextView(context)
    /**
     * max is 100, so setProgress takes a percentage: 50 fills half the bar, and ProgressBar clamps
     * values to 0..100.
     */
    private val progressBar = ProgressBar(context, null, android.R.attr.progressBarStyleHorizontal).apply { max = 100 }

    init {
        orientation = VERTICAL
        addView(titleTv, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT))
        addView(progressBar, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT))
    }

    /**
     * Only the title is shown; a null title leaves the text empty.
     */
    fun setItem(item: PlaylistItem) {
        titleTv.text = item.title
    }

    fun setProgress(progress: Int) {
        progressBar.progress = progress
    }
}
