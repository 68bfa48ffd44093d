// Stand-in for PubMatic's OpenWrap SDK (com.pubmatic.sdk), which no registry serves: no bids are made.
package com.pubmatic.sdk.common

import com.pubmatic.sdk.common.models.POBApplicationInfo

/** Holds the SDK-wide settings. */
object OpenWrapSDK {
    private var logLevel = LogLevel.Info
    private var applicationInfo: POBApplicationInfo? = null

    fun setLogLevel(level: LogLevel) { logLevel = level }

    fun setApplicationInfo(info: POBApplicationInfo) { applicationInfo = info }

    enum class LogLevel { All, Info }
}
