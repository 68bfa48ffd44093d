package com.quadator.connatixplayersdk.external.models

/**
 * Single mutable process-wide value; any assignment changes the version every reader sees
 * afterwards.
 */
object ConnatixSDKInfo {
    var sdkVersion: String = "5.1.8"
}
