/*
 * Fixed set of analytics dimensions, each object carrying the parameter key under which
 * FirebaseAnalyticsManager writes its value into an event Bundle. Being sealed, the set cannot
 * grow outside this file. The name string, not the object name, is what reaches Firebase.
 */
package com.torneren.android.app.ads_analytics.firebase

sealed class FirebaseAnalyticsDimension(val name: String) {
    object AllCollections : FirebaseAnalyticsDimension("collections_all")

    object AppName : FirebaseAnalyticsDimension("app_name")

    object Coid : FirebaseAnalyticsDimension("content_id")

    object EmbedParentCategory : FirebaseAnalyticsDimension("embed_parent_category")

    object EventAction : FirebaseAnalyticsDimension("event_action")

    object EventCategory : FirebaseAnalyticsDimension("event_category")

    object EventLabel : FirebaseAnalyticsDimension("event_label")

    /**
     * Sent as "timestamp"; the manager fills it with the current UTC time as
     * yyyy-MM-dd'T'HH:mm:ss.
     */
    object HitTimestamp : FirebaseAnalyticsDimension("timestamp")

    object MarketName : FirebaseAnalyticsDimension("market_name")

    object MediaType : FirebaseAnalyticsDimension("media_type")

    object PrimaryCollection : FirebaseAnalyticsDimension("collections_primary")

    object Platform : FirebaseAnalyticsDimension("platform")

    object PublishDate : FirebaseAnalyticsDimension("publish_date")

    object ScreenName : FirebaseAnalyticsDimension("screen_name")

    object SectionName : FirebaseAnalyticsDimension("section_name")

    /**
     * Key is "source_article" and the value comes from Meta.sourceSite.
     */
    object SourceSite : FirebaseAnalyticsDimension("source_article")

    object SubsectionName : FirebaseAnalyticsDimension("subsection_name")

    object VideoName : FirebaseAnalyticsDimension("video_name")

    object VideoType : FirebaseAnalyticsDimension("video_type")

    object VideoUUID : FirebaseAnalyticsDimension("video_uuid")
}
