/*
 * Declares a single lookup that returns a push token string for a given Context.
 */
package com.torneren.android.app.utils

import android.content.Context

interface PushTokenProvider {
    fun getPushToken(context: Context): String
}
