/*
 * Fetches OpenWrap preroll targeting key-values as one flat string map for the video player. The
 * fetcher reads the config through GetOpenWrapConfig and builds a POWAdRequest from it. It then
 * creates a fresh POWAdsLoader for each call and bridges its listener callbacks into a suspend
 * function. The returned targeting JSON array is flattened into a map. The loader is invalidated
 * whatever the outcome, and every failure along the way is returned as a Left rather than thrown.
 */
package com.torneren.android.app.videoplayer.openwrap

import android.content.Context
import androidx.media3.common.util.Util
import com.elnefen.android.hub.Either
import com.elnefen.android.hub.map
import com.elnefen.android.hub.onFailure
import com.elnefen.android.hub.onSuccess
import com.elnefen.android.hub.value
import com.elnefen.android.hub.androidutils.miscellaneous.LOG_TAG
import com.torneren.android.app.R
import com.torneren.android.app.utils.toStringMap
import com.pubmatic.openwrap.POWAdLoading
import com.pubmatic.openwrap.POWAdRequest
import com.pubmatic.openwrap.POWAdResponse
import com.pubmatic.openwrap.POWAdsLoader
import org.json.JSONArray
import org.json.JSONObject
import timber.log.Timber
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlin.coroutines.suspendCoroutine

class OpenWrapPrerollParamsFetcher(
    private val context: Context,
    private val getOpenWrapConfig: GetOpenWrapConfig,
) {
    /**
     * Read only when the request is built; both flags start as false.
     */
    private var enableOWDebug: Boolean = false
    private var enableOWTest: Boolean = false

    /**
     * A Left from the config step is returned unchanged, so no loader is created when OpenWrap is
     * disabled or the config is missing.
     */
    suspend fun execute(): Either<Throwable, Map<String, String>> {
        val owConfigExecutionResult = getOpenWrapConfig.execute()
        return when (owConfigExecutionResult) {
            is Either.Right -> {
                fetchPrerollParams(owConfigExecutionResult.value)
            }

            is Either.Left -> owConfigExecutionResult
        }
    }

    private suspend fun fetchPrerollParams(openWrapConfig: OpenWrapConfig): Either<Throwable, Map<String, String>> {
        Timber.tag(LOG_TAG).d("Fetching preroll bidding params with: $openWrapConfig")
        val adRequest = buildAdRequest(openWrapConfig)
        return fetchOpenWrapBiddingParams(context, adRequest)
            .map { bidParams ->
                getMapWithParamsFromAllItems(bidParams)
            }
            .onSuccess { params ->
                Timber.tag(LOG_TAG).d("Got preroll bidding params:\t$params")
            }
            .onFailure {
                Timber.tag(LOG_TAG).w(it, "Failed to get preroll bidding params")
            }
    }

    // Merges the targeting params of every item of the array into one map
    private fun getMapWithParamsFromAllItems(jsonArray: JSONArray): Map<String, String> {
        val targetingParams = mutableMapOf<String, String>()
        // Items are merged in order, so later items overwrite earlier keys: item 0 {"a":"1"} and
        // item 1 {"a":"2"} give a=2. An empty array gives an empty map.
        for (index in 0..<jsonArray.length()) {
            val json: JSONObject = jsonArray.getJSONObject(index)
            targetingParams.putAll(json.toStringMap())
        }
        return targetingParams
    }

    private fun buildAdRequest(requestParams: OpenWrapConfig): POWAdRequest {
        val powAdSize = POWAdRequest.POWAdSize(
            requestParams.adSize.first,
            requestParams.adSize.second,
        )
        val appName = context.getString(R.string.app_name)
        // The user agent string is built by Media3 from the app's display name.
        val userAgent = Util.getUserAgent(context, appName)

        val request = POWAdRequest(
            requestParams.publisherId,
            requestParams.profileId,
            requestParams.adUnitId,
            powAdSize,
        ).apply {
            setDebugEnable(enableOWDebug)
            setTestEnable(enableOWTest)
            setUserAgent(userAgent)
        }
        return request
    }

    private suspend fun fetchOpenWrapBiddingParams(
        context: Context,
        adRequest: POWAdRequest,
    ): Either<Throwable, JSONArray> {
        // Each call gets its own loader, so no listener or request state is shared between
        // fetches.
        val adsLoader = POWAdsLoader(context)
        return try {
            fetchBiddingInfo(adsLoader, adRequest).let {
                Either.Right(it)
            }
        } catch (exception: Exception) {
            // This also catches the IllegalArgumentException raised through onAdFailed, turning an
            // ad failure into a Left.
            Either.Left(exception)
        } finally {
            // Runs on success and on failure alike, so the loader is always released after its
            // single request.
            adsLoader.invalidate()
        }
    }

    private suspend fun fetchBiddingInfo(
        adsLoader: POWAdsLoader,
        adRequest: POWAdRequest,
    ): JSONArray {
        // The coroutine stays suspended until one of the two listener callbacks resumes it.
        return suspendCoroutine { continuation ->
            adsLoader.setAdsLoaderListener(
                object : POWAdLoading.AdsLoaderListener {
                    override fun onAdReceived(powAdResponse: POWAdResponse) {
                        // Detaching the listener first keeps any later callback from reaching this
                        // continuation, which may be resumed only once.
                        adsLoader.setAdsLoaderListener(null)
                        val targetingJson = powAdResponse.getTargeting()
                        Timber.tag(LOG_TAG).d("responseJson: ${powAdResponse.getResponseJson()}")
                        Timber.tag(LOG_TAG).d("targetingJson: $targetingJson")
                        // A null targeting result becomes an empty array, which the caller turns
                        // into an empty but successful map.
                        continuation.resume(targetingJson ?: JSONArray())
                    }

                    override fun onAdFailed(
                        errorCode: Int,
                        errorMsg: String?,
                    ) {
                        adsLoader.setAdsLoaderListener(null)
                        continuation.resumeWithException(
                            IllegalArgumentException("errorCode :$errorCode, errorResponse: $errorMsg"),
                        )
                    }
                },
            )
            // The load starts only after the listener is attached, so a fast response is not
            // missed.
            adsLoader.loadAd(adRequest)
        }
    }


}
