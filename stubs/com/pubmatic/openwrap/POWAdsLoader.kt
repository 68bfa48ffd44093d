// Stand-in for PubMatic's OpenWrap video bidding module (com.pubmatic.openwrap), which no registry serves: every bid request answers "no bid".
package com.pubmatic.openwrap

import android.content.Context
import android.os.Handler
import android.os.Looper
import org.json.JSONArray
import org.json.JSONObject

interface POWAdLoading {
    fun loadAd(request: POWAdRequest)

    interface AdsLoaderListener {
        fun onAdReceived(powAdResponse: POWAdResponse)
        fun onAdFailed(errorCode: Int, errorMsg: String?)
    }
}

class POWAdRequest(val publisherId: String, val profileId: Int, val adUnitId: String, val adSize: POWAdSize) {
    var debug = false
        private set
    var test = false
        private set
    private var userAgent: String? = null

    fun setDebugEnable(enable: Boolean) { debug = enable }

    fun setTestEnable(enable: Boolean) { test = enable }

    fun setUserAgent(agent: String) { userAgent = agent }

    class POWAdSize(val width: Int, val height: Int)
}

class POWAdResponse(private val responseJson: JSONObject, private val targeting: JSONArray?) {
    fun getResponseJson() = responseJson

    fun getTargeting() = targeting
}

class POWAdsLoader(context: Context) : POWAdLoading {
    private val mainHandler = Handler(Looper.getMainLooper())
    private var listener: POWAdLoading.AdsLoaderListener? = null

    fun setAdsLoaderListener(listener: POWAdLoading.AdsLoaderListener?) { this.listener = listener }

    /** Answers later, on the main thread, that no bid was made. */
    override fun loadAd(request: POWAdRequest) {
        // It always fails with NO_BID and never contacts a server, unlike the OpenWrap loader,
        // which requests a bid.
        mainHandler.post { listener?.onAdFailed(NO_BID, "No bid") }
    }

    fun invalidate() {
        mainHandler.removeCallbacksAndMessages(null)
        listener = null
    }

    companion object {
        const val NO_BID = 1002
    }
}
