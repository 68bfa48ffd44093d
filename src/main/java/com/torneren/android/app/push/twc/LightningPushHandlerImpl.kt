/*
 * Turns a lightning push payload into a notification on the general channel that opens the radar
 * screen. process checks locKey first and then dist, and calls makeNotification only when both
 * pass, returning true only on that path.
 */
package com.torneren.android.app.push.twc

import com.torneren.android.app.utils.kotlinextensions.LOG_TAG
import com.torneren.android.app.utils.notification.INotificationCreator
import com.torneren.android.app.utils.notification.NotificationCreationRequest
import timber.log.Timber

class LightningPushHandlerImpl(private val notificationCreator: INotificationCreator) : LightningPushHandler {
    override fun process(data: Map<String, String>): Boolean {
        val locKey = data["locKey"]
        val dist = data["dist"]

        when {
            "LG_D" != locKey && "LG_C" != locKey -> {
                Timber.tag(LOG_TAG)
                Timber.w("Won't parse this locKey: $locKey")
                return false
            }

            dist.isNullOrBlank() -> {
                Timber.tag(LOG_TAG)
                Timber.w("Can't use this dist: $dist")
                return false
            }

            else -> {
                // dist goes into the text as it is, without being parsed, so 3.5 reads as
                // approximately 3.5 miles away.
                makeNotification(
                    title = "Lightning Nearby",
                    text = "Lightning detected approximately $dist miles away."
                )
                return true
            }
        }
    }

    private fun makeNotification(title: String, text: String) {
        val notificationRequest = NotificationCreationRequest.create(
            channelId = "new_notif_chan_general",
            title = title,
            bigTitle = title,
            text = text,
            applinkUri = "native/weather/radar"
        )
        notificationCreator.showNotificationIfSettingsAllow(notificationRequest)
    }
}
