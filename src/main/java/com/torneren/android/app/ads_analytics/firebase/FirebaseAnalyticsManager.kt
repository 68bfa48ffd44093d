/*
 * Builds Firebase Analytics events enriched with shared custom dimensions and logs them. Each
 * public send method assembles a map of dimension to value through one of three builder functions.
 * It passes that map through dropEmpty to discard null or empty values and converts it to a Bundle
 * keyed by each dimension's name. Market and app names are read from string resources once at
 * construction and reused for every event. Video and screen views also derive collection and
 * section dimensions from a Meta's nav_context.
 */
package com.torneren.android.app.ads_analytics.firebase

import android.content.Context
import android.os.Bundle
import androidx.core.os.bundleOf
import com.google.firebase.analytics.FirebaseAnalytics
import com.elnefen.magnumapi.network.model.data.Meta
import com.torneren.android.app.utils.HtvDateUtils
import com.torneren.android.app.utils.StationResourceResolver
import com.torneren.android.app.utils.kotlinextensions.LOG_TAG
import timber.log.Timber
import java.util.Date
import java.util.Locale

class FirebaseAnalyticsManager(
    stationResourceResolver: StationResourceResolver,
    appContext: Context
) {

    /**
     * Obtained once from the application context; all three send methods log through this one
     * instance.
     */
    private val firebaseAnalytics: FirebaseAnalytics = FirebaseAnalytics.getInstance(appContext)
    /**
     * Upper-cased with Locale.US so the result does not vary with the device locale; a Turkish
     * locale, for example, would otherwise turn "i" into a dotted capital I.
     */
    private val marketName = appContext.getString(stationResourceResolver.apiStationResId).uppercase(Locale.US)
    private val appName = appContext.getString(stationResourceResolver.appNameResId)

    fun sendEvent(event: FirebaseEvent) {
        // The custom dimensions go in first and the event's own params are added after, so an
        // event param with the same key as a dimension (such as "platform") replaces the dimension
        // value.
        val parameters: Bundle = bundleOf(
                    *createFirebaseCustomDimensionsForEvent().map { Pair(it.key.name, it.value) }.toTypedArray()).also {
            event.params?.let { params ->
                it.putAll(params)
            }
        }
        Timber.tag(LOG_TAG)
        Timber.d("Sending FirebaseAnalytics event: ${event.name} with params $parameters")
        firebaseAnalytics.logEvent(event.name, parameters)
    }

    /**
     * Same merge order as sendEvent, but the dimension set also carries collection and section
     * values from meta. A null meta still sends the platform, app and market dimensions, plus
     * "undefined" for primary collection, section and subsection.
     */
    fun sendVideoEvent(event: FirebaseEvent, meta: Meta?) {
        val parameters: Bundle = bundleOf(
                    *createFirebaseCustomDimensionsForVideoView(meta).map { Pair(it.key.name, it.value) }.toTypedArray()).also {
            event.params?.let { params ->
                it.putAll(params)
            }
        }
        Timber.tag(LOG_TAG)
        Timber.d("Sending FirebaseAnalytics Video event: ${event.name} with params $parameters")
        firebaseAnalytics.logEvent(event.name, parameters)
    }

    fun sendScreenView(meta: Meta, screenName: String, dataType: String?, coid: String?) {
        // Unlike the other two senders, only the dimension map makes up the event params; nothing
        // else is merged in.
        FirebaseEvent.ScreenView(
                params = bundleOf(*createFirebaseCustomDimensionsForScreenView(screenName, meta, dataType, coid).map { Pair(it.key.name, it.value) }.toTypedArray())
        ).also {
            Timber.tag(LOG_TAG)
            Timber.d("Sending FirebaseAnalytics Screenview with params ${it.params}")
            firebaseAnalytics.logEvent(it.name, it.params)
        }
    }

    /**
     * Because toMap keeps the last pair for a repeated key, a dimension listed twice would keep
     * its later value. The !! cannot throw since nulls were filtered out first. Strings like
     * "undefined" are not empty and survive.
     */
    private fun dropEmpty(pairs: List<Pair<FirebaseAnalyticsDimension, String?>>): Map<FirebaseAnalyticsDimension, String> =
        // Drops dimensions whose value is null or empty
        pairs
                .filterNot { it.second.isNullOrEmpty() }
                .toMap()
                .mapValues { it.value!! }

    /**
     * Baseline dimensions attached to every plain event: platform fixed to "App", plus the app and
     * market names.
     */
    private fun createFirebaseCustomDimensionsForEvent(): Map<FirebaseAnalyticsDimension, String> {
        return dropEmpty(listOf(
                Pair(
                        FirebaseAnalyticsDimension.Platform,
                        "App"
                ),
                Pair(
                        FirebaseAnalyticsDimension.AppName,
                        appName
                ),
                Pair(
                        FirebaseAnalyticsDimension.MarketName,
                        marketName
                )
        ))
    }

    private fun createFirebaseCustomDimensionsForVideoView(meta: Meta?): Map<FirebaseAnalyticsDimension, String> {
        // Maps the nav_context list from the end: for sizes one to three the last entry becomes
        // the subsection, earlier entries fill section and then primary collection, and missing
        // levels become "undefined". For example, ["news", "local"] gives primary "undefined",
        // section "news", subsection "local". A null meta or list, an empty list, or one with more
        // than three entries falls to the else branch and yields three "undefined" values.
        val (primaryCollection, sectionName, subsectionName) = when (meta?.nav_context?.size) {
            3 -> Triple(meta?.nav_context?.get(0), meta?.nav_context?.get(1), meta?.nav_context?.get(2))
            2 -> Triple("undefined", meta?.nav_context?.get(0), meta?.nav_context?.get(1))
            1 -> Triple("undefined", "undefined", meta?.nav_context?.get(0))
            else -> Triple("undefined", "undefined", "undefined")
        }
        // Turns URL-encoded commas back into commas, e.g. "news%2Csports" becomes "news,sports";
        // other escapes are left as they are.
        val allCollections = meta?.all_collections?.replace("%2C", ",")
        return dropEmpty(
                listOf(
                        Pair(
                                FirebaseAnalyticsDimension.Platform,
                                "App"
                        ),
                        Pair(
                                FirebaseAnalyticsDimension.AppName,
                                appName
                        ),
                        Pair(
                                FirebaseAnalyticsDimension.MarketName,
                                marketName
                        ),
                        Pair(
                                FirebaseAnalyticsDimension.PrimaryCollection,
                                primaryCollection
                        ),
                        Pair(
                                FirebaseAnalyticsDimension.SectionName,
                                sectionName
                        ),
                        Pair(
                                FirebaseAnalyticsDimension.SubsectionName,
                                subsectionName
                        ),
                        Pair(
                                FirebaseAnalyticsDimension.AllCollections,
                                allCollections
                        )
                )
        )
    }

    private fun createFirebaseCustomDimensionsForScreenView(screenName: String, meta: Meta, dataType: String?, coid: String?): Map<FirebaseAnalyticsDimension, String> {
        // Computed on each call, so every screen view carries the time it was built, in UTC to the
        // second.
        val timeStamp = HtvDateUtils.getDateInFormat(Date(), "UTC", "yyyy-MM-dd'T'HH:mm:ss")
        // Same nav_context mapping as for video views, but meta is non-null here.
        val (primaryCollection, sectionName, subsectionName) = when (meta.nav_context?.size) {
            3 -> Triple(meta.nav_context?.get(0), meta.nav_context?.get(1), meta.nav_context?.get(2))
            2 -> Triple("undefined", meta.nav_context?.get(0), meta.nav_context?.get(1))
            1 -> Triple("undefined", "undefined", meta.nav_context?.get(0))
            else -> Triple("undefined", "undefined", "undefined")
        }
        return dropEmpty(
                listOf(
                        Pair(
                                FirebaseAnalyticsDimension.Platform,
                                "App"
                        ),
                        Pair(
                                FirebaseAnalyticsDimension.AppName,
                                appName
                        ),
                        Pair(
                                FirebaseAnalyticsDimension.MarketName,
                                marketName
                        ),
                        Pair(
                                FirebaseAnalyticsDimension.ScreenName,
                                screenName
                        ),
                        Pair(
                                FirebaseAnalyticsDimension.MediaType,
                                dataType?.uppercase(Locale.US)
                        ),
                        Pair(
                                FirebaseAnalyticsDimension.Coid,
                                coid
                        ),
                        Pair(
                                FirebaseAnalyticsDimension.HitTimestamp,
                                timeStamp
                        ),
                        Pair(
                                FirebaseAnalyticsDimension.SourceSite,
                                meta.sourceSite
                        ),
                        Pair(
                                FirebaseAnalyticsDimension.PublishDate,
                                meta.publishDate
                        ),
                        Pair(
                                FirebaseAnalyticsDimension.PrimaryCollection,
                                primaryCollection
                        ),
                        Pair(
                                FirebaseAnalyticsDimension.SectionName,
                                sectionName
                        ),
                        Pair(
                                FirebaseAnalyticsDimension.SubsectionName,
                                subsectionName
                        ),
                        Pair(
                                FirebaseAnalyticsDimension.AllCollections,
                                meta.all_collections?.replace("%2C", ",")
                        )
                )
        )
    }
}
