// Stand-in for the Google Mobile Ads SDK (com.google.android.gms.ads), whose public API no registry serves: ad view callbacks.
package com.google.android.gms.ads

/**
 * It lacks onAdClicked and onAdImpression.
 */
abstract class AdListener {
    open fun onAdLoaded() {}
    open fun onAdFailedToLoad(error: LoadAdError) {}
    open fun onAdOpened() {}
    open fun onAdClosed() {}
}
