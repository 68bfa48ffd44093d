// Stand-in for PubMatic's OpenWrap Ad Manager event handler (com.pubmatic.sdk.openwrap.eventhandler.dfp), which no registry serves: it makes the Ad Manager request, which gets no fill.
package com.pubmatic.sdk.openwrap.eventhandler.dfp

import android.content.Context
import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.AdSize
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.admanager.AdManagerAdRequest
import com.google.android.gms.ads.admanager.AdManagerAdView
import com.pubmatic.sdk.common.POBAdSize
import com.pubmatic.sdk.common.POBError
import com.pubmatic.sdk.openwrap.core.POBBid
import java.util.function.Consumer

class DFPBannerEventHandler(private val context: Context, private val adUnitId: String, vararg adSizes: AdSize) {
    private val adSizes: Array<AdSize> = arrayOf(*adSizes)
    private var configListener: DFPConfigListener? = null

    /** The Ad Manager request uses the adaptive size; the OpenWrap sizes are only bid on. */
    constructor(context: Context, adUnitId: String, adaptiveSize: AdSize, openWrapSizes: Array<POBAdSize>) :
        this(context, adUnitId, adaptiveSize)

    fun setConfigListener(listener: DFPConfigListener?) { configListener = listener }

    /** Lets the listener configure the Ad Manager view and request, then loads it. */
    fun requestAd(bid: POBBid?, onFailed: Consumer<POBError>) {
        val adView = AdManagerAdView(context).also {
            it.adUnitId = adUnitId
            it.adSizes = adSizes
        }
        val builder = AdManagerAdRequest.Builder()
        configListener?.configure(adView, builder, bid)
        adView.adListener = object : AdListener() {
            override fun onAdFailedToLoad(error: LoadAdError) = onFailed.accept(POBError(error.code, error.message))
        }
        // This always ends in no fill, since the Ad Manager view here never serves ads, unlike the
        // real handler's request.
        adView.loadAd(builder.build())
    }

    fun interface DFPConfigListener {
        fun configure(adView: AdManagerAdView, request: AdManagerAdRequest.Builder, bid: POBBid?)
    }
}
