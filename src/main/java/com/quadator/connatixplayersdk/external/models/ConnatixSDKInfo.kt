package com.quadator.connatixplayersdk.external.models

/**
 * Single mutable process-wide value; any assignment changes the version every reader sees
 * afterwards.
 */
object ConnatixSDKInfo {
    var sdkVersion: String = "5.1.8"

    /** Where the player signals its earliest initialization; the second for content-only domains. */
    var initSignalUrl: String = "https://api.video-player.example/tr/si"
    var contentOnlyInitSignalUrl: String = "https://tr.content-host.example/tr/si"
}
