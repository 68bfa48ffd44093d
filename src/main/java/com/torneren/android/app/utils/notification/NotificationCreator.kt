/*
 * Each call runs a fixed sequence. It first returns early when the app or channel is blocked or
 * quiet hours apply. It then sets sound and vibration from the channel, builds the notification
 * with a router PendingIntent and adds a picture when the image downloads. Finally it posts the
 * notification.
 */
package com.torneren.android.app.utils.notification

import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.net.Uri
import androidx.core.app.NotificationCompat
import androidx.core.app.NotificationManagerCompat
import com.torneren.android.app.notification_router.NotificationRouterActivity
import com.torneren.android.app.utils.HtvDateUtils
import com.torneren.android.app.utils.ImageDownloader
import com.torneren.android.app.utils.kotlinextensions.LOG_TAG
import kotlinx.coroutines.runBlocking
import timber.log.Timber

/**
 * Builds and posts push notifications; a tap opens [NotificationRouterActivity] with the request's
 * applink as data and its campaign id as the "cid" extra.
 */
class NotificationCreator(private val context: Context) : INotificationCreator {

    override fun showNotificationIfSettingsAllow(notificationRequest: NotificationCreationRequest) {
        val channelId = notificationRequest.channelId
        if (!isPushEnabled(context, channelId)) {
            Timber.tag(LOG_TAG).i("Push disabled for channel $channelId, notification not shown")
            return
        }
        if (HtvDateUtils.isInQuietTimeRange()) {
            Timber.tag(LOG_TAG).i("Quiet hours, notification not shown")
            return
        }

        // Lights are always set. A channel with sound but no vibration gives DEFAULT_LIGHTS or
        // DEFAULT_SOUND; below O both checks are true, so all three are set.
        var defaults = NotificationCompat.DEFAULT_LIGHTS
        if (context.isSoundEnabled(channelId)) defaults = defaults or NotificationCompat.DEFAULT_SOUND
        if (context.isVibrateEnabled(channelId)) defaults = defaults or NotificationCompat.DEFAULT_VIBRATE

        val builder = NotificationCompat.Builder(context, channelId)
            .setSmallIcon(context.applicationInfo.icon)
            .setContentTitle(notificationRequest.title ?: notificationRequest.bigTitle)
            .setContentText(notificationRequest.text)
            .setDefaults(defaults)
            .setPriority(NotificationCompat.PRIORITY_HIGH)
            .setAutoCancel(true)
            .setContentIntent(createRouterPendingIntent(notificationRequest))

        // runBlocking holds the calling thread until the download ends, so call this off the main
        // thread; a null URL skips the download.
        val image = notificationRequest.imageUrl?.let { runBlocking { ImageDownloader().getAsBitmap(it) } }
        // Without an image, BigTextStyle shows the full text when expanded.
        if (image != null) {
            builder.setLargeIcon(image)
                .setStyle(NotificationCompat.BigPictureStyle().bigPicture(image).setBigContentTitle(notificationRequest.bigTitle))
        } else {
            builder.setStyle(NotificationCompat.BigTextStyle().bigText(notificationRequest.text).setBigContentTitle(notificationRequest.bigTitle))
        }

        // One notification per type and id: a later push with the same pair replaces it.
        val notificationId = notificationRequest.id?.hashCode() ?: System.currentTimeMillis().toInt()
        // A null type is allowed as the tag. Without an id, the current time in ms truncated to
        // Int gives a mostly fresh id each time.
        NotificationManagerCompat.from(context).notify(notificationRequest.type, notificationId, builder.build())
    }

    private fun createRouterPendingIntent(notificationRequest: NotificationCreationRequest): PendingIntent {
        val intent = Intent(context, NotificationRouterActivity::class.java).apply {
            data = notificationRequest.applinkUri?.let { Uri.parse(it) }
            putExtra("cid", notificationRequest.cid)
            addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        }
        // A time-based request code keeps the PendingIntents of different pushes apart. Intents
        // that differ only in extras would otherwise share one, and FLAG_UPDATE_CURRENT would
        // overwrite the older cid.
        return PendingIntent.getActivity(
            context,
            System.currentTimeMillis().toInt(),
            intent,
            PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
        )
    }
}
