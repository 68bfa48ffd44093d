// Stand-in for Amazon's ad SDK (com.amazon.device.ads), which no registry serves: no ads are loaded.
package com.amazon.device.ads

import android.content.Context

/** Keeps the publisher's settings; nothing is sent anywhere. */
object AdRegistration {
    var appKey: String? = null
        private set
    var geoLocation = false
        private set
    var mraidVersions: Array<String> = emptyArray()
        private set
    var mraidPolicy: MRAIDPolicy? = null
        private set

    /**
     * The context is ignored and nothing starts, unlike Amazon's SDK.
     */
    fun getInstance(appKey: String, context: Context): AdRegistration = apply { this.appKey = appKey }

    fun useGeoLocation(enabled: Boolean) { geoLocation = enabled }

    fun setMRAIDSupportedVersions(versions: Array<String>) { mraidVersions = versions }

    fun setMRAIDPolicy(policy: MRAIDPolicy) { mraidPolicy = policy }
}

enum class MRAIDPolicy { CUSTOM }
