package com.torneren.android.app.push.velsarix

import com.google.firebase.messaging.RemoteMessage

/**
 * Handles an incoming FCM message when it belongs to Velsarix.
 */
interface VelsarixPushHandler {
    /**
     * @return true if the message was accepted
     */
    fun process(remoteMessage: RemoteMessage): Boolean
}
