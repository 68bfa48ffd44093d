/*
 * Builds a storm-approaching notification from a precipitation push. process turns away lightning
 * keys and missing keys. getText fills the template for the locKey with startMin, and
 * makeNotification sends the text to the general channel with a radar app link. Each failed check
 * is logged and returns false without making a notification.
 */
package com.torneren.android.app.push.twc

import com.torneren.android.app.utils.kotlinextensions.LOG_TAG
import com.torneren.android.app.utils.notification.INotificationCreator
import com.torneren.android.app.utils.notification.NotificationCreationRequest
import timber.log.Timber

class StartStopPrecipitationPushHandlerImpl(
    private val notificationCreator: INotificationCreator
) : StartStopPrecipitationPushHandler {
    override fun process(data: Map<String, String>): Boolean {
        val locKey = data["locKey"]
        val startMin = data["startMin"]

        // The two lightning keys and null are refused, and every other key is tried.
        if (locKey == null || locKey == "LG_D" || locKey == "LG_C") {
            Timber.tag(LOG_TAG)
            Timber.w("Won't parse this locKey: $locKey")
            return false
        }

        val text = getText(locKey, startMin)
        if (text.isNullOrBlank()) {
            Timber.tag(LOG_TAG)
            Timber.w("Can't use this notificationText: $text")
            return false
        }

        makeNotification(
            title = "Storm Approaching",
            text = text
        )
        return true
    }

    /**
     * Returns null when startMin is blank or getTextTemplate has no template for locKey. Otherwise
     * each literal <start> in the template becomes startMin, and a template without <start> comes
     * back unchanged.
     */
    private fun getText(locKey: String, startMin: String?): String? {
        val text = when {
            startMin.isNullOrBlank() -> {
                Timber.tag(LOG_TAG)
                Timber.w("Can't use this startMin: $startMin")
                null
            }
            else -> {
                val t = getTextTemplate(locKey)?.replace("<start>", startMin)
                if (t == null) {
                    Timber.tag(LOG_TAG)
                    Timber.w("Can't use this locKey: $locKey")
                }
                t
            }
        }
        return text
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
