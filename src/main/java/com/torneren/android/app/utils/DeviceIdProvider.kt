/*
 * Abstraction for obtaining a device identifier string from a Context.
 */
package com.torneren.android.app.utils

import android.content.Context

interface DeviceIdProvider {
    fun getDeviceId(context: Context): String
}
