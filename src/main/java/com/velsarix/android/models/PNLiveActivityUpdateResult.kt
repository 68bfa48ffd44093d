/*
 * An update outcome, either Ok or End, each with an optional notification builder.
 */
package com.velsarix.android.models

import androidx.core.app.NotificationCompat

sealed class PNLiveActivityUpdateResult {
    data class Ok(val value: NotificationCompat.Builder? = null) : PNLiveActivityUpdateResult()

    data class End(val value: NotificationCompat.Builder? = null) : PNLiveActivityUpdateResult()
}
