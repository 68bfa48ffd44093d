/*
 * Lets implementers react to multi-window and orientation changes; both callbacks default to doing
 * nothing.
 */
package com.velsarix.android

import com.velsarix.android.enums.DeviceOrientation

internal interface MarkerInterface {
    fun onMultiWindowModeChanged(inMultiWindowMode: Boolean) {}
    fun onOrientationChanged(newOrientation: DeviceOrientation) {}
}
