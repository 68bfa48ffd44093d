/*
 * Shows the message view in the given activity's orientation, unless it is already displaying.
 */
package com.velsarix.android.appmessages

import android.app.Activity

internal class ActivityCallback(
    private val dialog: AppMessageView,
) : (Activity) -> Unit {
    override fun invoke(activity: Activity) {
        if (!dialog.isDisplaying) {
            dialog.displayForOrientation(activity)
        }
    }
}
