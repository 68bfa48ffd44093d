/*
 * A broadcast receiver that passes each intent it receives, with its context, straight to
 * PNNotificationOpenedProcessor.
 */
package com.velsarix.android

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent

/**
 * Receives the broadcast sent when a notification is swiped away.
 */
class PNNotificationDismissedReceiver : BroadcastReceiver() {
    override fun onReceive(context: Context, intent: Intent) {
        PNNotificationOpenedProcessor.processIntent(context, intent)
    }
}
