/*
 * Handles Braze push traffic in two roles. As a broadcast receiver it acts only on the Braze
 * notification-received action and reads a type from the "extra" bundle. A dialogflow-event type
 * stores its event name in onboarding preferences, and a request-rating type sets the store-rating
 * flag in permissions preferences. As Braze's notification factory it builds a general-channel
 * request from the payload extras, and NotificationCreator shows it only if settings allow. Both
 * preference objects come from Koin through lazy inject delegates.
 */
package com.torneren.android.app.push

import android.app.Notification
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.os.Bundle
import com.braze.IBrazeNotificationFactory
import com.braze.models.push.BrazeNotificationPayload
import com.torneren.android.app.utils.kotlinextensions.LOG_TAG
import com.torneren.android.app.utils.notification.NotificationCreationRequest
import com.torneren.android.app.utils.notification.NotificationCreator
import com.torneren.android.app.utils.preferences.OnboardingPreferences
import com.torneren.android.app.utils.preferences.PermissionsPreferences
import torneren.android.feature_common.R
import org.koin.java.KoinJavaComponent.inject
import timber.log.Timber

class HTVBrazeReceiver : BroadcastReceiver(), IBrazeNotificationFactory {

    private val onboardingPreferences: OnboardingPreferences by inject(OnboardingPreferences::class.java)
    private val permissionsPreferences: PermissionsPreferences by inject(PermissionsPreferences::class.java)

    override fun onReceive(context: Context, intent: Intent) {
        val action = intent.action
        Timber.tag(LOG_TAG).i("Received intent with action $action")
        // Any other action is logged and otherwise ignored.
        if (action == "com.braze.push.intent.NOTIFICATION_RECEIVED") {
            processSilentPush(intent)
        }
    }

    private fun processSilentPush(intent: Intent) {
        val extras = intent.getBundleExtra("extra")
        val pushType = extras?.getString("type")
        Timber.tag(LOG_TAG).i("processSilentPush - type: $pushType")
        // A missing or unknown type matches no branch and does nothing. extras may be null, so a
        // dialogflow-event is handled only when the bundle exists.
        when (pushType) {
            "dialogflow-event" -> extras?.run { handleDialogFlowEvent(this) }
            "request-rating" -> handleStoreRatingEvent()
        }
    }

    private fun handleDialogFlowEvent(extras: Bundle) {
        val eventName = extras.getString("event-name")
        // A null or blank name is only logged and leaves the pending onboarding event unchanged.
        if (eventName.isNullOrBlank()) {
            Timber.tag(LOG_TAG).w("Got silent push for dialogflow-event, but there is no event-name data")
        } else {
            Timber.tag(LOG_TAG).i("Got silent push for dialogflow-event, eventName=$eventName")
            onboardingPreferences.pendingOnboardEventType = eventName
        }
    }

    private fun handleStoreRatingEvent() {
        Timber.tag(LOG_TAG).i("Got silent push for request-rating")
        permissionsPreferences.showStoreRatingsPopup = true
    }

    override fun createNotification(
        payload: BrazeNotificationPayload
    ): Notification? {
        // Nothing is built when the payload has no context or is an uninstall-tracking push.
        payload.context?.apply {
            if (!payload.isUninstallTrackingPush) {
                val appboyExtras = payload.brazeExtras
                val bundle = payload.notificationExtras
                val deeplink = appboyExtras.getString("deeplink")
                val uri = bundle.getString("uri")

                // The "deeplink" Braze extra takes priority over the "uri" notification extra. A
                // missing "a" extra becomes an empty string, while other missing values are passed
                // as null.
                NotificationCreator(this).showNotificationIfSettingsAllow(
                    NotificationCreationRequest.create(
                        "new_notif_chan_general",
                        bundle.getString("t"),
                        getString(R.string.push_breaking_news),
                        bundle.getString("a") ?: "",
                        deeplink ?: uri,
                        appboyExtras.getString("type"),
                        appboyExtras.getString("id"),
                        appboyExtras.getString("appboy_image_url"),
                        bundle.getString("cid")
                    )
                )
            }
        }

        // Returns null on every path, whether or not a notification was shown.
        return null
    }

}
