package com.torneren.android.app.utils

/**
 * Basic hardware and OS facts about the device.
 */
interface DeviceSystemInfoProvider {
    val model: String
    val manufacturer: String
    val apiLevel: Int
    val osVersion: String
}
