/*
 * Reads manufacturer, model, OS release and SDK level straight from android.os.Build.
 */
package com.torneren.android.app.utils

import android.os.Build

class AndroidDeviceSystemInfoProvider : DeviceSystemInfoProvider {
    override fun getManufacturer(): String = Build.MANUFACTURER

    override fun getModel(): String = Build.MODEL

    override fun getOsVersion(): String = Build.VERSION.RELEASE

    override fun getApiLevel(): Int = Build.VERSION.SDK_INT
}
