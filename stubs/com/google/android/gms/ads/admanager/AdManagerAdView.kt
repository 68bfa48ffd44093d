// Stand-in for the Google Mobile Ads SDK (com.google.android.gms.ads.admanager), whose public API no registry serves: no ads are served, every load ends in "no fill".
package com.google.android.gms.ads.admanager

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.widget.FrameLayout
import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.AdSize
import com.google.android.gms.ads.LoadAdError

class AdManagerAdView(context: Context) : FrameLayout(context) {
    var adUnitId: String? = null
    var adSizes: Array<AdSize>? = null
    var adListener: AdListener? = null

    val adSize: AdSize?
        get() = adSizes?.firstOrNull()

    /** Answers on the main thread, like a real request, that no ad filled the slot. */
    fun loadAd(request: AdManagerAdRequest) {
        // It never contacts Ad Manager and always ends in no fill, unlike the real view, which can
        // load ads.
        Handler(Looper.getMainLooper()).post {
            adListener?.onAdFailedToLoad(LoadAdError(LoadAdError.ERROR_CODE_NO_FILL, "No fill"))
        }
    }

    fun destroy() {
        adListener = null
        removeAllViews()
    }
}
