// Stand-in for Amazon's ad SDK (com.amazon.device.ads), which no registry serves: every bid request answers "no bid".
package com.amazon.device.ads

import android.os.Handler
import android.os.Looper
import org.json.JSONObject

enum class DTBAdNetwork { GOOGLE_AD_MANAGER }

class DTBAdNetworkInfo(val network: DTBAdNetwork)

open class DTBAdSize(val width: Int, val height: Int, val slotUUID: String) {
    private var pubSettings: JSONObject? = null

    fun setPubSettings(settings: JSONObject) { pubSettings = settings }

    class DTBVideo(width: Int, height: Int, slotUUID: String) : DTBAdSize(width, height, slotUUID)
}

class AdError(val code: Int, val message: String)

interface DTBAdCallback {
    fun onFailure(adError: AdError)
    fun onSuccess(dtbAdResponse: DTBAdResponse)
}

class DTBAdResponse(
    val defaultDisplayAdsRequestCustomParams: Map<String, List<String>>,
    val defaultVideoAdsRequestCustomParams: Map<String, String>,
)

class DTBAdRequest(val networkInfo: DTBAdNetworkInfo) {
    var sizes: List<DTBAdSize> = emptyList()
        private set

    fun setSizes(vararg sizes: DTBAdSize) { this.sizes = sizes.toList() }

    /** Answers once, later on the main thread, that no bid was made. */
    fun loadAd(callback: DTBAdCallback) {
        // It always fails without any network call, unlike Amazon's SDK, which asks its bid
        // servers and may succeed.
        Handler(Looper.getMainLooper()).post { callback.onFailure(AdError(NO_FILL, "No bid")) }
    }

    companion object {
        const val NO_FILL = 3
    }
}
