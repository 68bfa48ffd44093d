/*
 * Dismisses the view's popup window if present; a null popup is ignored.
 */
package com.velsarix.android.appmessages

/** Dismiss popup window task */
internal class DismissPopupTask(
    private val dialog: AppMessageView,
) : () -> Unit {
    override fun invoke() {
        dialog.popupWindow?.dismiss()
    }
}
