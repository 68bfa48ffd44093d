/*
 * Builds one video ad slot from the width, height and slot id in resources, then passes it with
 * the CCPA and consent helpers to the shared bidding fetch. A successful result keeps only the
 * default video ad request custom parameters, and a failure is returned as the error side of the
 * Either.
 */
package com.torneren.android.app.videoplayer

import android.content.Context
import com.amazon.device.ads.DTBAdSize
import com.elnefen.android.hub.Either
import com.elnefen.android.hub.map
import com.torneren.android.app.R
import com.torneren.android.app.ccpa.CCPARepository
import com.torneren.android.app.consent.ConsentUtils
import com.torneren.android.app.utils.fetchAmazonBiddingParams

class AmazonPrerollParamsFetcher(private val context: Context, private val ccpaRepository: CCPARepository, private val consentUtils: ConsentUtils) {
    suspend fun fetch(): Either<Throwable, Map<String, String>> {
        val videoWidth = context.resources.getInteger(R.integer.amazon_dtb_video_width)
        val videoHeight = context.resources.getInteger(R.integer.amazon_dtb_video_height)
        // The array passed to the bidding fetch holds this one video slot only, so only video
        // bidding parameters are requested.
        return DTBAdSize.DTBVideo(
            videoWidth,
            videoHeight,
            context.getString(R.string.amazon_slot_video)
        ).let { amazonSlot ->
            fetchAmazonBiddingParams(arrayOf(amazonSlot), ccpaRepository, consentUtils)
        }.map {
            it.defaultVideoAdsRequestCustomParams
        }
    }
}
