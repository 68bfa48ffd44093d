/*
 * Dismisses the view's popup window if one exists, otherwise does nothing.
 */
package com.velsarix.android.appmessages

/** Dismiss popup window callback */
internal class DismissPopupCallback(
    private val dialog: AppMessageView,
) : () -> Unit {
    override fun invoke() {
        dialog.popupWindow?.dismiss()
    }
}
