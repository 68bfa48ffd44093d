/*
 * Builds the data needed to start nowcast playback from the header loader's cached nowcast entry,
 * or returns a Left holding an IllegalStateException when that entry, its mode or its stream URL
 * is missing. execute reads the cache and hands it to processNowcastData. That method gathers the
 * preroll tags and ad-tag parameters according to the user's CCPA opt-out, the DFP network code
 * from app config, and a stream URL adjusted by formatStreamUrl.
 */
package com.torneren.android.feature_nowcast.domain

import android.net.Uri
import com.elnefen.android.hub.Either
import com.elnefen.android.hub.androidutils.miscellaneous.LOG_TAG as HUB_LOG_TAG
import com.elnefen.magnumapi.network.model.data.NowcastData
import com.elnefen.magnumapi.network.model.type.NowcastMode
import com.torneren.android.app.application.appconfig.AppConfigManager
import com.torneren.android.app.ccpa.CCPARepository
import com.torneren.android.app.data.IHeaderLoader
import com.torneren.android.app.utils.kotlinextensions.LOG_TAG
import timber.log.Timber

class GetNowcastPlaybackData(
    private val ccpaRepository: CCPARepository,
    private val headerLoader: IHeaderLoader,
    private val stationUrl: String,
    private val appConfigManager: AppConfigManager
) {

    fun execute(): Either<Throwable, NowcastPlaybackData> {
        // Nothing is fetched here: a null cache or a cache without a nowcast entry falls through
        // to the Left below, so the header data must already be loaded before execute is called.
        headerLoader.cachedData?.nowcast?.let { nowcastData ->
            return processNowcastData(nowcastData)
        }
        return Either.Left(IllegalStateException("Could not get NowcastData"))
    }

    internal fun processNowcastData(nowcastData: NowcastData): Either<Throwable, NowcastPlaybackData> {
        // The opt-out flag decides between the rdp and standard preroll fields below;
        // getAdTagParams reads it again on its own.
        val hasOptedOut = ccpaRepository.hasUserOptedOutOfSale()

        val googleDaiID : String? = nowcastData.google_dai_asset_id_apps
        val prerollTag : String? = nowcastData.metadata?.getProperPrerollTag(hasOptedOut)
        val prerollVodTag : String? = nowcastData.metadata?.getProperPrerollVODTag(hasOptedOut)
        // getNetworkCode keeps the second segment of the DFP prefix split on "/", so a prefix
        // "/123/site" splits into "", "123", "site" and yields "123"; a missing config, or a
        // prefix with no "/", gives null.
        val network_code = getNetworkCode()

        // Mode is checked before the stream, so a null mode is the error reported even when the
        // stream is also missing.
        val nowcastMode = nowcastData.mode ?: return Either.Left(
            IllegalStateException("Nowcast mode is null")
        )

        // formatStreamUrl gives null for a null or blank stream; this check turns that into a
        // Left, so streamUrl is never blank.
        val streamUrl: String = formatStreamUrl(nowcastData.stream, nowcastMode).let {
            if (it.isNullOrBlank()) return Either.Left(
                IllegalStateException("Stream url was null or blank")
            ) else it
        }

        // Missing text fields and tags become empty strings; only networkCode may stay null.
        return Either.Right(
            NowcastPlaybackData(
                nowcastData = nowcastData,
                nowcastMode = nowcastMode,
                streamUrl = streamUrl,
                title = nowcastData.title ?: "",
                headline = nowcastData.headline ?: "",
                prerollTag = prerollTag ?: "",
                prerollVodTag = prerollVodTag ?: "",
                googleDaiID = googleDaiID ?: "",
                googleDaiAdTagParams = getAdTagParams(nowcastData),
                networkCode = network_code
            )
        )
    }

    /**
     * Get the DFP network code from [appConfigManager]
     */
    fun getNetworkCode(): String? =
        appConfigManager.appConfig?.getDfpAdPrefix()
                ?.split("/", limit = 3)?.getOrNull(1)

    /**
     * Check if url is blank, and add "hlsver" param if mode is live or upcoming.
     */
    internal fun formatStreamUrl(
        originalStream : String?,
        nowcastMode: NowcastMode?
    ): String? {
        when {
            originalStream.isNullOrBlank() -> return null
            nowcastMode.isLiveOrUpcoming() -> {
                try {
                    val uri = Uri.parse(originalStream ?: "")
                    return uri.buildUpon()
                        .appendQueryParameter("hlsver", "6")
                        .build()
                        .toString()
                } catch (ex : Exception) {
                    // A failure while building the URI is only logged; control then reaches the
                    // final return and the stream is used without the parameter.
                    Timber.tag(HUB_LOG_TAG).w(ex,
                        "Error appending hlsver param to nowcast stream."
                    )
                }
            }
            else -> return originalStream
        }
        return originalStream
    }

    internal fun getAdTagParams(nowcastData: NowcastData): Map<String, String> {
        val adTagParams = hashMapOf<String, String>()
        // description_url is always present, built from the injected station host.
        adTagParams["description_url"] = "http://$stationUrl/nowcast"
        // Opted-out users add rdp=1 and the nowcast's rdp custom params, or an empty cust_params
        // when those are null; otherwise the map holds description_url alone.
        if (ccpaRepository.hasUserOptedOutOfSale()) {
            val rdpParams = nowcastData.googleDaiRdpCustParams
            adTagParams["cust_params"] = rdpParams ?: ""
            adTagParams["rdp"] = "1"
            Timber.tag(LOG_TAG).d("cust_params=$rdpParams")
        } else {
            Timber.tag(LOG_TAG).d("not out of sale")
        }
        return adTagParams
    }
}
