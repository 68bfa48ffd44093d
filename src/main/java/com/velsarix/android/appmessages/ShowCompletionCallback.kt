/*
 * After the popup is shown, marks the view as displaying and, only when enabled, animates the card
 * in. The completion action runs through the animator, so a disabled view never runs it here.
 */
package com.velsarix.android.appmessages

import android.widget.PopupWindow

/** Show completion callback */
internal class ShowCompletionCallback(
    private val dialog: AppMessageView,
    private val onComplete: Runnable?,
) : (PopupWindow) -> Unit {
    override fun invoke(popupWindow: PopupWindow) {
        dialog.isDisplaying = true
        if (dialog.enabled) {
            dialog.displayAnimator.animateIn(dialog.cardView, RunnableAdapter(onComplete))
        }
    }
}
