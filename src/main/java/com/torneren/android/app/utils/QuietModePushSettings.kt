/*
 * Three mutable properties: the on switch and the start and end of the quiet window.
 */
package com.torneren.android.app.utils

/**
 * Quiet hours for push notifications; times are "HH:mm" strings.
 */
interface QuietModePushSettings {
    var pushQuietModeEnabled: Boolean
    var startTimePush: String
    var endTimePush: String
}
