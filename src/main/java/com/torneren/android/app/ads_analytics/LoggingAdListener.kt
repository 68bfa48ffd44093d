/*
 * Logs the lifecycle callbacks of a Google Mobile Ads listener through Timber under LOG_TAG, at
 * verbose level except load failures, which are logged as warnings with a readable reason. The
 * class is open so it can be subclassed.
 */
package com.torneren.android.app.ads_analytics

import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.LoadAdError
import com.torneren.android.app.utils.kotlinextensions.LOG_TAG

import timber.log.Timber

open class LoggingAdListener(val adName: String = "") : AdListener() {

    /**
     * A blank adName gives an empty prefix, so messages start with a space, as in " onAdLoaded"; a
     * name such as "Banner" gives "Banner -> onAdLoaded".
     */
    private val adMessagePrefix get() = if (adName.isBlank()) "" else "$adName ->"

    override fun onAdLoaded() {
        val msg = "$adMessagePrefix onAdLoaded"
        Timber.tag(LOG_TAG).v(msg)
    }

    override fun onAdFailedToLoad(error: LoadAdError) {
        val msg = "$adMessagePrefix onAdFailedToLoad: ${getErrorReason(error.code)}"
        Timber.tag(LOG_TAG).w(msg)
    }

    override fun onAdOpened() {
        val msg = "$adMessagePrefix onAdOpened"
        Timber.tag(LOG_TAG).v(msg)
    }

    override fun onAdClosed() {
        val msg = "$adMessagePrefix onAdClosed"
        Timber.tag(LOG_TAG).v(msg)
    }

    /**
     * Any code outside 0 to 3 falls through to "No reason match".
     */
    private fun getErrorReason(errorCode: Int) =
        when (errorCode) {
            0 -> "Internal error"
            1 -> "Invalid request"
            2 -> "Network Error"
            3 -> "No fill"
            else -> "No reason match"
        }
}
