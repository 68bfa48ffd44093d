package com.torneren.android.app.push

import com.braze.push.BrazeFirebaseMessagingService
import com.google.firebase.messaging.RemoteMessage
import com.torneren.android.app.push.velsarix.VelsarixPushHandler
import com.torneren.android.app.push.velsarix.VelsarixPushHandlerImpl
import com.torneren.android.app.push.twc.LightningPushHandlerImpl
import com.torneren.android.app.push.twc.StartStopPrecipitationPushHandlerImpl
import com.torneren.android.app.push.twc.TWCPushHandler
import com.torneren.android.app.utils.kotlinextensions.LOG_TAG
import com.torneren.android.app.utils.notification.INotificationCreator
import com.torneren.android.app.utils.notification.NotificationCreator
import com.velsarix.android.PushSDK
import timber.log.Timber

/**
 * Extends the Braze service so the Braze handling in onMessageReceived and onNewToken comes from
 * the base class.
 */
class HTVFirebaseMessagingService : BrazeFirebaseMessagingService() {
    /**
     * Lazy because the service context is not usable until after construction; the three handlers
     * share one creator.
     */
    private val notificationCreator: INotificationCreator by lazy {
        NotificationCreator(this)
    }

    private val twcPushHandler: TWCPushHandler by lazy {
        TWCPushHandler(
            lightningPushHandler = LightningPushHandlerImpl(notificationCreator),
            startStopPrecipitationPushHandler = StartStopPrecipitationPushHandlerImpl(notificationCreator)
        )
    }

    private val velsarixPushHandler: VelsarixPushHandler by lazy {
        VelsarixPushHandlerImpl(notificationCreator)
    }

    /**
     * Called when a new push token is issued; passes it to the Braze service and to Velsarix.
     */
    override fun onNewToken(token: String) {
        Timber.tag(LOG_TAG).d("HTVFirebaseMessagingService.push onNewToken: $token")
        // The base call forwards the token to Braze; Velsarix gets it separately, so neither call
        // may be dropped.
        super.onNewToken(token)
        PushSDK.handleOnNewToken(token)
    }

    /**
     * Offers the message to Braze, then TWC, then Velsarix, stopping at the first handler that accepts it.
     */
    override fun onMessageReceived(remoteMessage: RemoteMessage) {
        Timber.tag(LOG_TAG).d("HTVFirebaseMessagingService.onMessageReceived: Push received: $remoteMessage")

        // Order matters: Braze is checked first so its messages never reach the TWC or Velsarix
        // handlers, and each handler must reject messages it does not own.
        if (handleBrazeRemoteMessage(this, remoteMessage)) {
            Timber.tag(LOG_TAG).d("handled Braze push notification with success!")
            return
        }

        val data = remoteMessage.data
        if (twcPushHandler.handle(data)) {
            Timber.tag(LOG_TAG).d("handled TWC push notification with success!")
            return
        }

        if (velsarixPushHandler.process(remoteMessage)) {
            Timber.tag(LOG_TAG).d("handled Velsarix push notification with success!")
            return
        }

        // Unmatched messages are only logged; no notification is shown.
        Timber.tag(LOG_TAG).w("Could not handle push notification with Braze, TWC, or Velsarix!")
    }


}
