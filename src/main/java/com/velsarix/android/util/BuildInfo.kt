/*
 * Exposes the device's Build.VERSION.BASE_OS value, the base OS build string.
 */
package com.velsarix.android.util

import android.os.Build

internal object BuildInfo {

	fun getBaseOs(): String = Build.VERSION.BASE_OS
}
