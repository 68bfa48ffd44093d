/*
 * Supplies a plain ProgressBar as the loading view and ignores progress updates.
 */
package me.relex.largeimage

import android.content.Context
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ProgressBar

/**
 * Default loading view provider.
 * Displays a centered progress bar.
 */
class DefaultLoadingViewProvider : LoadingViewProvider {

    override fun createLoadingView(context: Context, container: ViewGroup): View {
        // FrameLayout params carry the centering gravity, which only a FrameLayout-style container
        // honors.
        val lp = FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        lp.gravity = Gravity.CENTER
        val progressBar = ProgressBar(context)
        progressBar.layoutParams = lp
        return progressBar
    }

    /**
     * Progress values are discarded, so the bar never shows them.
     */
    override fun progress(progress: Int) {
        // Do nothing
    }
}
