// Stand-in for Amazon's ad SDK (com.amazon.device.ads), which no registry serves: turns bids into Ad Manager targeting.
package com.amazon.device.ads

import com.google.android.gms.ads.admanager.AdManagerAdRequest

class DTBAdUtil private constructor() {

    fun createAdManagerAdRequestBuilder(response: DTBAdResponse): AdManagerAdRequest.Builder? =
        AdManagerAdRequest.Builder().apply {
            response.defaultDisplayAdsRequestCustomParams.forEach { (key, values) -> addCustomTargeting(key, values) }
        }

    companion object {
        @JvmField val INSTANCE = DTBAdUtil()
    }
}
