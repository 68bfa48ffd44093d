/*
 * Creates the general channel and builds the Settings intents for notification pages. Channels
 * exist only from API 26 (O), so each method checks the SDK first. Below that level the
 * per-channel page falls back to the app-wide one.
 */
package com.torneren.android.app.utils.notification

import android.app.NotificationChannel
import android.app.NotificationManager
import android.content.Context
import android.content.Intent
import android.os.Build
import android.provider.Settings
import androidx.core.app.NotificationManagerCompat

/**
 * The app's notification channels and the system pages that control them.
 */
object NotificationChannelsHelper {

    private const val GENERAL_CHANNEL_ID = "new_notif_chan_general"
    private const val GENERAL_CHANNEL_NAME = "General"

    /** Creates the general channel that breaking news and weather pushes are posted to. */
    fun createGeneralNotificationChannel(context: Context) {
        // Below O there are no channels, and constructing NotificationChannel there would fail.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) return
        val channel = NotificationChannel(
            GENERAL_CHANNEL_ID,
            GENERAL_CHANNEL_NAME,
            NotificationManager.IMPORTANCE_HIGH
        )
        // Creating a channel whose id already exists keeps the user's settings for it, so this can
        // run on every start.
        NotificationManagerCompat.from(context).createNotificationChannel(channel)
    }

    /** Whether the user allows notifications for the app at all. */
    fun isPushEnabledForApp(context: Context): Boolean =
        NotificationManagerCompat.from(context).areNotificationsEnabled()

    fun openNotificationChannelSettings(context: Context, channelId: String) {
        val intent = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            Intent(Settings.ACTION_CHANNEL_NOTIFICATION_SETTINGS)
                .putExtra(Settings.EXTRA_APP_PACKAGE, context.packageName)
                .putExtra(Settings.EXTRA_CHANNEL_ID, channelId)
        } else {
            appNotificationSettingsIntent(context)
        }
        // These intents set no FLAG_ACTIVITY_NEW_TASK, so pass an activity context when starting
        // them.
        context.startActivity(intent)
    }

    fun openAppNotificationSettings(context: Context) {
        context.startActivity(appNotificationSettingsIntent(context))
    }

    private fun appNotificationSettingsIntent(context: Context) =
        Intent(Settings.ACTION_APP_NOTIFICATION_SETTINGS)
            .putExtra(Settings.EXTRA_APP_PACKAGE, context.packageName)
}
