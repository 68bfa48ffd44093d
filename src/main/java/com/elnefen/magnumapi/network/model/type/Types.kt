/*
 * Defines the enums that name content, feed unit, section, nowcast and weather icon types. Each
 * constant's name is the wire spelling, so the constants stay lower-case as the APIs write them.
 * Helpers convert names in both directions: getUnformattedName drops underscores for the content
 * API, and getIconType looks up an icon by name, ignoring case.
 */
package com.elnefen.magnumapi.network.model.type

/** The "type" of a content item, as the content API writes it. */
enum class ContentType {
    /**
     * Renaming a constant changes the string it matches; unknown is an ordinary constant like the
     * rest.
     */
    article, dataviz, listicle, livevideo, video, image, gallery, author, html, webview, graf, mrec,
    related, footer_ad, link, product_gallery, unknown
}

/** The name the content API uses, which has no underscores (product_gallery is "productgallery"). */
fun ContentType.getUnformattedName(): String = name.replace("_", "")

/** The "type" of a feed unit. */
enum class UnitType {
    // Each constant matches a unit's "type". The weather_home, weather_lead and
    // weather_extended_carousel constants are also set by those units' constructors.
    story, tab, top_story, section, on_air_promo, vl1box, weather_location, news_team, mrec, sponsor,
    weather_lead, weather_home, weather_hourly_carousel, weather_weekend, weather_extended_carousel,
    hurricane_threat_meter, utility_map, commerce
}

/**
 * Section styles, matched by name like the other enums.
 */
enum class SectionStyle { dark, weather, severe_banner, politics_banner }

enum class NowcastMode {
    live, upcoming, demand;

    /**
     * True for live and upcoming, false for demand.
     */
    val isLiveOrUpcoming: Boolean get() = this == live || this == upcoming
}

/** The weather icon names of the weather API; nt_ are the night icons. */
enum class WeatherIconType {
    sunny, mostlysunny, partlysunny, partlycloudy, mostlycloudy, cloudy, clear, fog, hazy, wind, rain,
    chancerain, sleet, chancesleet, snow, chancesnow, flurries, chanceflurries, tstorms, chancetstorms,
    nt_clear, nt_mostlycloudy, nt_cloudy, nt_fog, nt_hazy, nt_wind, nt_rain, nt_chancerain, nt_sleet,
    nt_chancesleet, nt_snow, nt_chancesnow, nt_flurries, nt_chanceflurries, nt_tstorms, nt_chancetstorms;

    /**
     * A linear scan of values(). Example: "NT_RAIN" gives nt_rain, while "drizzle" or a null name
     * gives null.
     */
    companion object {
        /** The icon of that name, case aside; null for a missing or unknown name. */
        @JvmStatic
        fun getIconType(name: String?): WeatherIconType? =
            values().firstOrNull { it.name.equals(name, ignoreCase = true) }
    }
}
