/*
 * Below API 26 there are no channels, so the sound and vibration checks answer true and
 * isPushEnabled goes by the app-wide switch alone.
 */
package com.torneren.android.app.utils.notification

import android.app.NotificationManager
import android.content.Context
import android.os.Build
import androidx.core.app.NotificationManagerCompat

/**
 * True when the app may notify and the channel [channelId] is not blocked.
 */
fun isPushEnabled(context: Context, channelId: String): Boolean {
    if (!NotificationManagerCompat.from(context).areNotificationsEnabled()) return false
    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) return true
    val channel = NotificationManagerCompat.from(context).getNotificationChannel(channelId)
    // A channel never created counts as disabled, as does one the user blocked by setting its
    // importance to none.
    return channel != null && channel.importance != NotificationManager.IMPORTANCE_NONE
}

/** Whether the channel [channelId] plays a sound. */
fun Context.isSoundEnabled(channelId: String): Boolean {
    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) return true
    // A channel without a sound, or a missing channel, is reported as silent.
    return NotificationManagerCompat.from(this).getNotificationChannel(channelId)?.sound != null
}

/** Whether the channel [channelId] vibrates. */
fun Context.isVibrateEnabled(channelId: String): Boolean {
    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) return true
    // A missing channel counts as not vibrating.
    return NotificationManagerCompat.from(this).getNotificationChannel(channelId)?.shouldVibrate() == true
}
