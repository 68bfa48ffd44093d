package com.torneren.android.app.application

import android.content.Intent
import android.view.View
import androidx.core.app.NotificationManagerCompat
import com.google.android.material.snackbar.Snackbar
import torneren.android.feature_common.R

/**
 * Shows a push that arrived while the app is open as a banner over [view]; its action opens the
 * push's screen and removes the push from the notification tray.
 */
fun inAppPushBanner(
    title: String?,
    message: String,
    view: View,
    activity: HTVActivity,
    relatedNotificationId: Int,
    launchActivityIntent: Intent
) {
    val text = if (title.isNullOrEmpty()) message else "$title\n$message"
    Snackbar.make(view, text, Snackbar.LENGTH_LONG)
        .setAction(R.string.in_app_push_open) {
            NotificationManagerCompat.from(activity).cancel(relatedNotificationId)
            activity.startActivity(launchActivityIntent)
        }
        .show()
}
