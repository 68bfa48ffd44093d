/*
 * Builds and runs Amazon header bidding requests for Google Ad Manager slots.
 * mapAdSizesToDTBAdSizes turns Google ad sizes into Amazon sizes that carry slot ids.
 * fetchAmazonBiddingParams stamps privacy settings on those sizes and sends the request.
 * fetchBiddingInfo bridges the callback-based loadAd into a suspending call. Failures are returned
 * as Either.Left rather than thrown, so callers branch on the result.
 */
package com.torneren.android.app.utils

import android.content.Context
import com.amazon.device.ads.AdError
import com.amazon.device.ads.DTBAdCallback
import com.amazon.device.ads.DTBAdNetwork
import com.amazon.device.ads.DTBAdNetworkInfo
import com.amazon.device.ads.DTBAdRequest
import com.amazon.device.ads.DTBAdResponse
import com.amazon.device.ads.DTBAdSize
import com.google.android.gms.ads.AdSize
import com.elnefen.android.hub.Either
import com.torneren.android.app.ads_analytics.AmazonSlotProvider
import com.torneren.android.app.ads_analytics.createJsonObjectWithCCPAPrivacyString
import com.torneren.android.app.ccpa.CCPARepository
import com.torneren.android.app.consent.ConsentUtils
import com.torneren.android.app.utils.kotlinextensions.LOG_TAG
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlin.coroutines.suspendCoroutine
import timber.log.Timber

suspend fun fetchAmazonBiddingParams(dtbAdSizes: Array<DTBAdSize>,
                                     ccpaRepository: CCPARepository,
                                     consentUtils: ConsentUtils): Either<Throwable, DTBAdResponse> {
    // With no sizes, no request is made and the caller gets a Left instead of an exception.
    if (dtbAdSizes.isEmpty()) return Either.Left(IllegalArgumentException("dtbAdSizes is empty"))
    return try {
        val consentEnabled = consentUtils.isZennonexEnabled()
        val pubSettings = if (consentEnabled) {
            // With Zennonex enabled, the consent utilities build the privacy JSON
            consentUtils.createJsonObjectWithCCPAPrivacyString()
        } else {
            // Otherwise it is built from the stored CCPA state
            createJsonObjectWithCCPAPrivacyString(
                ccpaRepository.shouldCheckConsentStatusInCF(),
                ccpaRepository.hasUserOptedOutOfSale()
            )
        }

        // When no settings come back, the sizes are sent without any privacy settings.
        pubSettings?.let { settings ->
            dtbAdSizes.forEach {
                it.setPubSettings(settings)
            }
        }

        // The request targets the Google Ad Manager network and carries every size passed in.
        val dtbRequest = DTBAdRequest(
            DTBAdNetworkInfo(DTBAdNetwork.GOOGLE_AD_MANAGER)
        ).apply { setSizes(*dtbAdSizes) }
        // Suspends until a callback fires. An onFailure exception is caught below and returned as
        // a Left.
        return Either.Right(dtbRequest.fetchBiddingInfo())
    } catch (e: Exception) {
        // Any Exception from the consent lookups, the settings or the request ends up here.
        Either.Left(e)
    }
}

/**
 * Coroutine wrapper for fetching bidding parameters from Amazon. The request fails with an
 * [Exception] built from the error returned to [DTBAdCallback.onFailure].
 */
suspend fun DTBAdRequest.fetchBiddingInfo() = suspendCoroutine<DTBAdResponse> {
        // Each callback path below resumes the continuation once, which ends the suspension. A
        // second resume of the same continuation would throw.
        continuation ->
    loadAd(object : DTBAdCallback {
        override fun onFailure(adError: AdError) {
            val message = "Failed to get bidding params from Amazon: " +
                    "[${adError.code}] ${adError.message}"
            val exception = Exception(message)
            // Inside the anonymous callback, this refers to the callback object, so the log tag
            // comes from it.
            Timber.tag(this.LOG_TAG)
                .w(exception, "Amazon bidding request failed")
            continuation.resumeWithException(exception)
        }

        override fun onSuccess(dtbAdResponse: DTBAdResponse) {
            Timber.tag(this.LOG_TAG)
                .d("Got successful Amazon bidding params.")
            continuation.resume(dtbAdResponse)
        }
    })
}

fun mapAdSizesToDTBAdSizes(context: Context,
    adSizes: Array<AdSize>,
    amazonSlotProvider: AmazonSlotProvider): Array<DTBAdSize> {
    val dtbAdSizes: MutableList<DTBAdSize> = mutableListOf()

    // Only 320x50 and 300x250 have Amazon slots. Any other size, or a null or blank slot id, is
    // dropped. For example, [320x50, 728x90] with a 320x50 slot configured yields one DTBAdSize.
    adSizes.forEach { adSize ->
        val amazonSlot: String? =
            if (adSize.width == 320 && adSize.height == 50) {
                amazonSlotProvider.getAmazonSlot320x50()
            } else if (adSize.width == 300 && adSize.height == 250) {
                amazonSlotProvider.getAmazonSlot300x250()
            } else {
                null
            }

        val dtbAdSize = if (amazonSlot.isNullOrBlank()) {
            null
        } else {
            DTBAdSize(adSize.width, adSize.height, amazonSlot)
        }

        dtbAdSize?.let { dtbAdSizes.add(it) }
    }

    // The result can be empty, which fetchAmazonBiddingParams turns into a Left.
    return dtbAdSizes.toTypedArray()
}
