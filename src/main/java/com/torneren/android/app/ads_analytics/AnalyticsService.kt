/*
 * Sends each screen view to two trackers: Parsely, through ParselyWrapper, and
 * FirebaseAnalyticsManager. The Boolean overload builds a screen name from the Meta and passes it
 * to the String overload. That overload drops a null Meta with an error log, rewrites the URL host
 * for one source site, and then forwards the view to both trackers. As a CoroutineScope, the class
 * uses the background dispatcher.
 */
package com.torneren.android.app.ads_analytics

import com.elnefen.magnumapi.network.model.data.Meta
import com.torneren.android.app.ads_analytics.firebase.FirebaseAnalyticsManager
import com.elnefen.android.hub.CoroutineDispatcherProvider
import com.torneren.android.app.utils.kotlinextensions.LOG_TAG
import com.torneren.android.app.utils.kotlinextensions.changeUrlHostTo
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineScope
import timber.log.Timber

class AnalyticsService(
    dispatchers: CoroutineDispatcherProvider,
    private val firebaseAnalyticsManager: FirebaseAnalyticsManager
) :
    IAnalyticsService, CoroutineScope {

    override var startTime = 0L

    override val coroutineContext: CoroutineContext = dispatchers.bg

    override fun sendScreenView(meta: Meta?, dataType: String?, coid: String?, isFromBanner: Boolean) {
        // A non-empty analytics_screenname wins over analytics_cat; for example "home" stays
        // "home", while a category of "news" alone gives "/news".
        var screenName = getScreenNameFromMeta(meta)
        if (isFromBanner) {
            // With the screen name "home" and isFromBanner true, the result is
            // "home_banner_refresh".
            screenName += "_banner_refresh"
        }
        sendScreenView(meta, screenName, dataType, coid)
    }

    override fun sendScreenView(meta: Meta?, screenName: String, dataType: String?, coid: String?) {
        // A null Meta means neither Parsely nor Firebase receives anything for this view.
        if (meta == null) {
            Timber.tag(LOG_TAG).e("Error sending screenview: meta is null!")
            return
        }
        val updatedUrl = getParselyUrl(meta.url, meta.sourceSite)
        ParselyWrapper.trackUrl(
            url = updatedUrl
        )

        firebaseAnalyticsManager.sendScreenView(meta, screenName, dataType, coid)
    }

    private fun getParselyUrl(url: String?, sourceSite: String?): String {

        // A null or blank URL is passed to Parsely as an empty string instead of being skipped.
        return if (url.isNullOrBlank()) {
            ""
        }
        // National desk content is tracked under the wdsu host
        else if (sourceSite == "htv-national-desk") {
            url.changeUrlHostTo("www.wdsu.com")
        }
        else {
            url
        }
    }

    private fun getScreenNameFromMeta(meta: Meta?): String {
        return when {
            meta == null -> ""
            meta.analytics_screenname.isNullOrEmpty().not() -> {
                meta.analytics_screenname ?: ""
            }
            meta.analytics_cat.isNullOrEmpty().not() -> {
                "/${meta.analytics_cat!!}"
            }
            else -> ""
        }
    }
}
