/*
 * Dismisses the view's popup window when invoked, or does nothing without one.
 */
package com.velsarix.android.appmessages

internal class DismissPopupRunnable(
    private val dialog: AppMessageView,
) : () -> Unit {
    override fun invoke() {
        dialog.popupWindow?.dismiss()
    }
}
