/*
 * Returns the device id reported by the Braze SDK instance for the given context.
 */
package com.torneren.android.app.utils

import android.content.Context
import com.braze.Braze

class BrazeDeviceIdProvider : DeviceIdProvider {
    override fun getDeviceId(context: Context): String {
        return Braze.getInstance(context).deviceId
    }
}
