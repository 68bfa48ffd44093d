/*
 * Base activity for notification taps. Each creation or new intent hands the intent to
 * PNNotificationOpenedProcessor and then finishes, so the activity closes as soon as the intent is
 * handled. Both hooks are final, so subclasses cannot change this.
 */
package com.velsarix.android

import android.app.Activity
import android.content.Intent
import android.os.Bundle

abstract class NotificationOpenActivity : Activity() {
    final override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        PNNotificationOpenedProcessor.processIntent(this@NotificationOpenActivity, intent)

        finish()
    }

    final override fun onNewIntent(newIntent: Intent) {
        super.onNewIntent(newIntent)

        // This processes newIntent, which setIntent also makes the activity's current intent.
        setIntent(newIntent)
        PNNotificationOpenedProcessor.processIntent(this@NotificationOpenActivity, newIntent)

        finish()
    }
}
