/*
 * Returns the push token registered with Braze for the context, or an empty string when no token
 * is registered.
 */
package com.torneren.android.app.utils

import android.content.Context
import com.braze.Braze

class BrazePushTokenProvider : PushTokenProvider {
    override fun getPushToken(context: Context): String {
        return Braze.getInstance(context).registeredPushToken ?: ""
    }
}
