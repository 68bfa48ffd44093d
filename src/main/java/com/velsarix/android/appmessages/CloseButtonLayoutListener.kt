/*
 * Adjusts the close button's margins once its size is known after the first layout pass. A
 * fullscreen message gets fixed density-scaled offsets, and a modal gets negative margins of half
 * the button's size, pulling it outward.
 */
package com.velsarix.android.appmessages

import android.view.ViewTreeObserver
import android.widget.RelativeLayout
import com.velsarix.android.PNHelpers

internal class CloseButtonLayoutListener(
    private val dialog: AppMessageView,
) : ViewTreeObserver.OnGlobalLayoutListener {

    override fun onGlobalLayout() {
        // Unregisters itself first, so the adjustment runs only once even if later layouts happen.
        dialog.closeButton.viewTreeObserver.removeOnGlobalLayoutListener(this)
        if (!dialog.appMessage.closeButtonVisible) {
            return
        }
        // Example: a 48×40 px button gives right margin -24 and top margin -20 for a modal.
        val xPlusMargin = dialog.closeButton.width / 2
        val yPlusMargin = dialog.closeButton.height / 2
        val params = dialog.closeButton.layoutParams as RelativeLayout.LayoutParams
        // Fullscreen is checked first, so it wins if both flags are set; with neither, margins
        // stay unchanged.
        when {
            dialog.appMessage.isFullscreen -> {
                params.topMargin = PNHelpers.dpToPx(32).toInt()
                params.rightMargin = PNHelpers.dpToPx(16).toInt()
            }
            dialog.appMessage.isModal -> {
                params.topMargin = -yPlusMargin
                params.rightMargin = -xPlusMargin
            }
        }
        dialog.closeButton.layoutParams = params
    }
}
