/*
 * Provides banner ad helpers: choosing banner sizes and converting them for the OpenWrap SDK,
 * rewriting the query and nested cust_params of ad tag URLs, loading ad views into containers
 * through a keyed cache, tearing ad views down, load listeners, and the CCPA privacy value.
 * setupAd is the entry point. It reuses a recycled or cached ad view whose tag equals the cache
 * key. Otherwise makeAdCallAndPrepareView requests an ad and tags the view with the key, then
 * saveAdToCacheAndShow stores it and putAdViewInContainer attaches it. The view tag links a cached
 * view to its key, and a failed load removes that key from the cache.
 */
package com.torneren.android.app.ads_analytics

import android.view.View
import android.view.ViewGroup
import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.AdSize
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.admanager.AdManagerAdView
import com.elnefen.magnumapi.network.model.config.AppConfig
import com.elnefen.magnumapi.network.model.data.Meta
import com.elnefen.magnumapi.network.model.type.ContentType
import com.torneren.android.app.application.HTVActivity
import com.torneren.android.app.utils.ViewCache
import com.torneren.android.app.utils.kotlinextensions.children
import com.torneren.android.app.utils.kotlinextensions.LOG_TAG
import com.elnefen.android.hub.androidutils.miscellaneous.LOG_TAG as hubLogTag
import com.pubmatic.sdk.common.POBAdSize
import com.pubmatic.sdk.common.POBError
import com.pubmatic.sdk.openwrap.banner.POBBannerView
import org.json.JSONException
import org.json.JSONObject
import timber.log.Timber

/** uses the mrec sizes from the app config on article screens, otherwise falls back on MREC_SIZE_ARRAY */
internal fun getMrecSizes(isArticleScreen: Boolean = false, appConfig: AppConfig?): Array<AdSize> {
    // Config sizes are used only when isArticleScreen is true and the list is non-empty; otherwise
    // MREC_SIZE_ARRAY is returned. Each pair is read as width then height.
    return appConfig?.getMrecSizes()?.takeIf { isArticleScreen }
        ?.takeIf { it.isNotEmpty() }
        ?.map { AdSize(it.first, it.second) }?.toTypedArray()
        ?: MREC_SIZE_ARRAY
}

/** convert google ad manager sizes to pubmatic sizes */
fun convertAdSizeArrayToPOBAdSizeArray(adSizes: Array<AdSize>) = adSizes.filter { it != AdSize.FLUID }
    .map { POBAdSize(it.width, it.height) }.toTypedArray()

/** drops FLUID from the google ad manager sizes and copies the remaining ones */
fun convertAdSizeArrayToAdaptiveAdSizeArray(adSizes: Array<AdSize>) = adSizes
    .filter { it != AdSize.FLUID }
    .map { AdSize(it.width, it.height) }.toTypedArray()

/**
 * Maps only these four content types to a page type string; any other type, or null, gives null.
 */
fun getPgTypeForContentType(contentType: ContentType?): String? = when (contentType) {
    ContentType.article -> "article"
    ContentType.gallery -> "gallery"
    ContentType.listicle -> "listicle"
    ContentType.video -> "video"
    else -> null
}

/**
 * Keys in additionalParams overwrite existing ones and new keys are appended, because toMap keeps
 * insertion order. Example: "host/x?b=1&c=2" with {c=3} gives "host/x?b=1&c=3".
 */
fun addQueryParameters(url: String, additionalParams: Map<String, String>): String {
    val urlWithoutQuery = url.substringBeforeLast("?")
    val queryParams = getQueryAsMap(url.substringAfterLast("?")).apply {
        additionalParams.forEach { (queryParameter, value) ->
            this[queryParameter] = value
        }
    }
    // Keys and values are joined exactly as stored; nothing is URL-encoded here.
    val encodedQueryString = queryParams.map { "${it.key}=${it.value}" }.joinToString("&")
    return "$urlWithoutQuery?$encodedQueryString"
}

/** utility function for making sure the cust_params string is formatted correctly */
fun formatAdTagCustParams(adTagUrl: String?, additionalParams: Map<String, String>?, paramToReplace: String = "cust_params"): String? {
    // With no URL or no parameters to add, the tag is returned unchanged.
    if (adTagUrl.isNullOrBlank() || additionalParams.isNullOrEmpty()) return adTagUrl
    val urlWithoutQuery = adTagUrl.substringBeforeLast("?")
    val queryParams = getQueryAsMap(adTagUrl.substringAfterLast("?"))

    // The cust_params value is itself an encoded query; only %3D and %26 are decoded so it can be
    // parsed. Example: "a%3D1%26b%3D2" becomes "a=1&b=2".
    val existingCustParams = queryParams[paramToReplace]
        ?.replace("%3D", "=")
        ?.replace("%26", "&")

    // A missing cust_params parses from "" into an empty map, because the single empty part has no
    // "=".
    val custParamsQueryMap = getQueryAsMap(existingCustParams ?: "")

    // Added parameters replace existing cust_params entries with the same key.
    custParamsQueryMap.putAll(additionalParams)

    // Example: {a=1, pos=top} is written back as "a%3D1%26pos%3Dtop".
    queryParams[paramToReplace] = buildEncodedStringFromParamsMap(custParamsQueryMap)
    val queryParamsString = queryParams.map { "${it.key}=${it.value}" }.joinToString("&")
    return "$urlWithoutQuery?$queryParamsString"
}

/**
 * Only parts that split into exactly two pieces are kept: "k=" keeps an empty value, while "k" and
 * "k=a=b" are dropped. For duplicate keys the last one wins.
 */
fun getQueryAsMap(queryString: String): MutableMap<String, String> = queryString.split("&").mapNotNull {
    val parts = it.split("=")
    if (parts.size == 2) Pair(parts[0], parts[1]) else null
}.toMap().toMutableMap()

/**
 * Entries with a blank key or value are dropped, then commas are encoded after joining. Example:
 * {a="1,2"} gives "a%3D1%2C2".
 */
fun buildEncodedStringFromParamsMap(params: Map<String, String>): String = params.filterNot { it.key.isBlank() || it.value.isBlank() }
    .map { "${it.key}%3D${it.value}" }.joinToString("%26")
    // Encode commas
    .replace(",", "%2C")

/**
 * A root that is not a ViewGroup is ignored. An ad view passed as the root is destroyed itself;
 * otherwise its children are scanned for both ad view types.
 */
fun destroyAllPublisherAdViews(rootView: View?) {
    if (rootView is ViewGroup) {
        if (rootView is AdManagerAdView) {
            destroyAdManagerAdView(rootView)
        } else if (rootView is POBBannerView) {
            destroyPOBBannerView(rootView)
        } else {
            rootView.children.filterIsInstance<AdManagerAdView>().forEach {
                destroyAdManagerAdView(adView = it)
            }
            rootView.children.filterIsInstance<POBBannerView>().forEach {
                destroyPOBBannerView(adView = it)
            }
        }
    }
}

/**
 * The view is detached from its parent and cleared before destroy, so no layout keeps a reference
 * to it.
 */
private fun destroyAdManagerAdView(adView: AdManagerAdView) {
    (adView.parent as? ViewGroup)?.removeView(adView)
    adView.removeAllViews()
    adView.destroy()
}

private fun destroyPOBBannerView(adView: POBBannerView) {
    (adView.parent as? ViewGroup)?.removeView(adView)
    adView.removeAllViews()
    adView.destroy()
}

/**
 * Load and attach ad view into a container.
 *
 * Will pull from the respective ad view cache if it exists, otherwise a new one will be created.
 *
 *
 * @param recycledAdView an ad view to reuse and load a new ad into.
 * @param adContainer contains the ad view after it's loaded and added to it
 * @param onAdLoaded invoked when the ad loads successfully or fails
 *
 * @param TKey is the type of the key the ad view is cached under
 *
 */

fun <TKey> setupAd(
    activity: HTVActivity,
    adViewCache: ViewCache<in TKey>? = null,
    cacheKey: TKey,
    recycledAdView: View? = null,
    adContainer: ViewGroup,
    adSizes: Array<AdSize>,
    pos: String,
    pgType: String,
    meta: Meta? = activity.meta,
    onAdLoaded: (success: Boolean) -> Unit,
) {
    // The container is emptied first, so it shows nothing until a view is attached below.
    adContainer.removeAllViews()

    // TODO clean up how this adView stuff is done
    val adView = when {
        // A recycled view takes precedence over a cache lookup.
        recycledAdView != null -> recycledAdView
        adViewCache != null -> adViewCache.get(cacheKey)
        else -> null
    }
    // Only the two ad view types are reused; any other view, or null, leads to a new view.
    if (adView is AdManagerAdView || adView is POBBannerView) {
        val adViewGroup = adView as ViewGroup
        // A tag equal to the key means the view already holds this key's ad. It is shown at once
        // and success is reported without a new request.
        if (adViewGroup.tag == cacheKey) {
            putAdViewInContainer(adViewGroup, adContainer)
            onAdLoaded(true)
            return
        }
        // Otherwise the existing view is handed to the loader so a new ad loads into it.
        makeAdCallAndPrepareView(activity, adViewCache, cacheKey, adSizes, meta, pos, pgType, adViewGroup, onAdLoaded)?.let {
            saveAdToCacheAndShow(adViewCache, cacheKey, it, adContainer)
        }
    } else {
        makeAdCallAndPrepareView(activity, adViewCache, cacheKey, adSizes, meta, pos, pgType, onAdLoaded = onAdLoaded)?.let {
            saveAdToCacheAndShow(adViewCache, cacheKey, it, adContainer)
        }
    }
}

private fun <TKey> makeAdCallAndPrepareView(
    activity: HTVActivity,
    adViewCache: ViewCache<in TKey>?,
    cacheKey: TKey,
    adSizes: Array<AdSize>,
    meta: Meta?,
    pos: String,
    pgType: String,
    recycledAdView: View? = null,
    onAdLoaded: (success: Boolean) -> Unit,
): View? {
    // Both listeners behave the same: on failure the key is removed from the cache, then the
    // caller is told the result.
    val listener = getAdListenerInstance {
        if (!it) adViewCache?.remove(cacheKey)
        onAdLoaded(it)
    }
    val openwrapListener = createPOBBannerViewListener {
        if (!it) adViewCache?.remove(cacheKey)
        onAdLoaded(it)
    }
    // A null view means nothing is cached or attached, and setupAd does no more.
    val adView = AdLoaderManager.instance.getAdLoader(
        activity,
        adSizes,
        meta,
        pos,
        pgType,
        adListener = listener,
        openWrapAdListener = openwrapListener,
    ).loadNewAdRequest(recycledAdView = recycledAdView)
    // The tag is set when the request is made, not when it loads; setupAd compares it with the key
    // on later calls.
    return adView?.apply { tag = cacheKey }
}


private fun <TKey> saveAdToCacheAndShow(
    adViewCache: ViewCache<in TKey>?,
    cacheKey: TKey,
    adView: View,
    adContainer: ViewGroup,
) {
    // The view is cached under the key before being attached.
    adViewCache?.set(cacheKey, adView)
    putAdViewInContainer(adView, adContainer)
}

private fun putAdViewInContainer(adView: View, adContainer: ViewGroup) {
    // Any error while detaching from a previous parent is logged, and attaching still goes ahead.
    if (adView.parent != adContainer) {
        try {
            (adView.parent as? ViewGroup)?.removeView(adView)
        } catch (ex: Exception) {
            Timber.tag(adView.LOG_TAG).e(ex, "removeViewFromParent")
        }
    }

    // Other ad views already in the container are destroyed before this one is added. adView is
    // not yet a child, so it is spared.
    if (!adContainer.children.contains(adView)) {
        destroyAllPublisherAdViews(adContainer)
        adContainer.addView(adView)
    }
}

/**
 * Calls super first so LoggingAdListener's handling runs, then reports the result.
 */
fun getAdListenerInstance(onFinishedLoadingAction: (success: Boolean) -> Unit): AdListener = object : LoggingAdListener() {

    /* when the ad fails to load report the failure to the caller */
    override fun onAdFailedToLoad(error: LoadAdError) {
        super.onAdFailedToLoad(error)
        onFinishedLoadingAction(false)
    }

    /* when the ad finishes loading report the success to the caller */
    override fun onAdLoaded() {
        super.onAdLoaded()
        onFinishedLoadingAction(true)
    }

}

/**
 * Only onAdReceived and onAdFailed report a result; the other callbacks only log.
 */
fun createPOBBannerViewListener(onFinishedLoadingAction: (success: Boolean) -> Unit): POBBannerView.POBBannerViewListener = object : POBBannerView.POBBannerViewListener() {
    override fun onAdReceived(view: POBBannerView) {
        Timber.tag(hubLogTag).d("OpenWrap onAdReceived")
        onFinishedLoadingAction(true)
    }

    override fun onAdFailed(view: POBBannerView, error: POBError) {
        Timber.tag(hubLogTag).d("OpenWrap onAdFailed")
        onFinishedLoadingAction(false)
    }

    override fun onAppLeaving(view: POBBannerView) {
        Timber.tag(hubLogTag).d("OpenWrap onAppLeaving")
    }

    override fun onAdOpened(view: POBBannerView) {
        Timber.tag(hubLogTag).d("OpenWrap onAdOpened")
    }

    override fun onAdClosed(view: POBBannerView) {
        Timber.tag(hubLogTag).d("OpenWrap onAdClosed")
    }

    override fun onAdClicked(view: POBBannerView) {
        Timber.tag(hubLogTag).d("OpenWrap Ad Clicked")
    }
}

/**
 * Example: sizes 300x250 and 320x50 give "[300x250], [320x50]".
 */
fun Array<AdSize>.getAdSizesAsString() = joinToString { "[${it.width}x${it.height}]" }

/**
 * A view with no sizes gives "".
 */
fun AdManagerAdView.getAdSizesAsString() = adSizes?.getAdSizesAsString().orEmpty()

/**
 * Key and value of the single entry written by createJsonObjectWithCCPAPrivacyString.
 */
const val JSON_PRIVACY_OBJECT_KEY = "aps_privacy"
const val JSON_PRIVACY_OBJECT_VALUE = "1YY"

/** returns json object formatted for ccpa opt out if it exists, otherwise null. */
fun createJsonObjectWithCCPAPrivacyString(
    shouldCheckPrivacy: Boolean,
    isOptedOutOfSale: Boolean,
): JSONObject? = JSONObject().apply {
    try {
        // The "?: return null" exits the whole function through the inline apply, so no object
        // exists without a privacy string. A JSONException is printed, and the object is returned
        // without the key.
        put(JSON_PRIVACY_OBJECT_KEY, createCCPAPrivacyString(shouldCheckPrivacy, isOptedOutOfSale) ?: return null)
    } catch (e: JSONException) {
        e.printStackTrace()
    }
}

/** returns the ccpa privacy string when opted out of sale, otherwise null. */
fun createCCPAPrivacyString(
    shouldCheckPrivacy: Boolean,
    isOptedOutOfSale: Boolean,
): String? {
    // Both flags must be true; any other combination gives null.
    if (shouldCheckPrivacy && isOptedOutOfSale) {
        return JSON_PRIVACY_OBJECT_VALUE
    } else {
        return null
    }
}
