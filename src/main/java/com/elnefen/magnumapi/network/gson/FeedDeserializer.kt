/*
 * Parses a feed unit in two passes. First the whole object is read as a plain FeedUnit only to
 * learn its type, then the same JSON is read again as the matching concrete class. Most classes
 * are read with AppGson.SIMPLE, which registers only the GeoMap deserializer; section and mrec use
 * AppGson.CUSTOM, which also dispatches Content, reads Dates with its pattern and post-processes
 * objects. A result that implements ApiMappable is mapped and replaced by its mapped value before
 * it is returned.
 */
package com.elnefen.magnumapi.network.gson

import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import com.elnefen.android.hub.LOG_TAG
import com.elnefen.magnumapi.network.entities.feed.HurricaneThreatMeterUnitResponse
import com.elnefen.magnumapi.network.entities.feed.WeatherExtendedCarouselUnitResponse
import com.elnefen.magnumapi.network.entities.feed.WeatherHomeUnitResponse
import com.elnefen.magnumapi.network.entities.feed.WeatherHourlyCarouselUnitResponse
import com.elnefen.magnumapi.network.entities.feed.WeatherLeadUnitResponse
import com.elnefen.magnumapi.network.entities.feed.WeatherWeekendUnitResponse
import com.elnefen.magnumapi.network.model.ApiMappable
import com.elnefen.magnumapi.network.model.map
import com.elnefen.magnumapi.network.model.type.UnitType
import com.elnefen.magnumapi.network.model.unit.CommerceUnit
import com.elnefen.magnumapi.network.model.unit.FeedUnit
import com.elnefen.magnumapi.network.model.unit.MrecUnit
import com.elnefen.magnumapi.network.model.unit.NewsTeamUnit
import com.elnefen.magnumapi.network.model.unit.OnAirPromoUnit
import com.elnefen.magnumapi.network.model.unit.SectionUnit
import com.elnefen.magnumapi.network.model.unit.SponsorAdUnit
import com.elnefen.magnumapi.network.model.unit.StoryUnit
import com.elnefen.magnumapi.network.model.unit.TabUnit
import com.elnefen.magnumapi.network.model.unit.TopStoryUnit
import com.elnefen.magnumapi.network.model.unit.UtilityMapUnit
import com.elnefen.magnumapi.network.model.unit.VL1BoxUnit
import com.elnefen.magnumapi.network.model.unit.WeatherLocationUnit
import java.lang.reflect.Type

class FeedDeserializer : JsonDeserializer<FeedUnit?> {
    override fun deserialize(
        jsonElement: JsonElement?,
        type: Type?,
        jsonDeserializationContext: JsonDeserializationContext?
    ): FeedUnit? {
        // SIMPLE has no FeedUnit binding, so this first pass is plain reflection and cannot
        // recurse into this deserializer. A null input makes fromJson return null, which leads to
        // the null result at the end.
        val feedUnit = AppGson.SIMPLE.fromJson(
            jsonElement,
            FeedUnit::class.java
        )
        if (feedUnit != null && jsonElement != null) {
            var parsedFeedUnit: FeedUnit? = null
            // A null type, or one with no branch here, falls to else. That branch only prints, so
            // parsedFeedUnit stays null.
            when (feedUnit.type) {
                UnitType.story -> {
                    parsedFeedUnit = AppGson.SIMPLE.fromJson(
                        jsonElement,
                        StoryUnit::class.java
                    )
                }
                UnitType.tab -> {
                    parsedFeedUnit = AppGson.SIMPLE.fromJson(
                        jsonElement,
                        TabUnit::class.java
                    )
                }
                UnitType.top_story -> {
                    parsedFeedUnit = AppGson.SIMPLE.fromJson(
                        jsonElement,
                        TopStoryUnit::class.java
                    )
                }
                // Read with CUSTOM, so Content and Date fields inside a section go through the
                // custom adapters, and any nested fields declared as FeedUnit come back to this
                // deserializer. CUSTOM binds FeedDeserializer to FeedUnit itself only, so reading
                // SectionUnit does not call this method again for the section object.
                UnitType.section -> {
                    parsedFeedUnit = AppGson.CUSTOM.fromJson(
                        jsonElement,
                        SectionUnit::class.java
                    )
                }
                UnitType.on_air_promo -> {
                    parsedFeedUnit = AppGson.SIMPLE.fromJson(
                        jsonElement,
                        OnAirPromoUnit::class.java
                    )
                }
                UnitType.vl1box -> {
                    parsedFeedUnit = AppGson.SIMPLE.fromJson(
                        jsonElement,
                        VL1BoxUnit::class.java
                    )
                }
                UnitType.weather_location -> {
                    parsedFeedUnit = AppGson.SIMPLE.fromJson(
                        jsonElement,
                        WeatherLocationUnit::class.java
                    )
                }
                UnitType.news_team -> {
                    parsedFeedUnit = AppGson.SIMPLE.fromJson(
                        jsonElement,
                        NewsTeamUnit::class.java
                    )
                }
                // Also read with CUSTOM. Every other branch reads with SIMPLE, so the Content and
                // Date fields of those units get Gson's default handling instead of the custom
                // adapters.
                UnitType.mrec -> {
                    parsedFeedUnit = AppGson.CUSTOM.fromJson(
                        jsonElement,
                        MrecUnit::class.java
                    )
                }
                UnitType.sponsor -> {
                    parsedFeedUnit = AppGson.SIMPLE.fromJson(
                        jsonElement,
                        SponsorAdUnit::class.java
                    )
                }
                // From here through hurricane_threat_meter the targets are response entities, not
                // unit models. If one of them implements ApiMappable, the step below returns its
                // mapped value in its place.
                UnitType.weather_lead -> {
                    parsedFeedUnit = AppGson.SIMPLE.fromJson(
                        jsonElement,
                        WeatherLeadUnitResponse::class.java
                    )
                }
                UnitType.weather_home -> {
                    parsedFeedUnit = AppGson.SIMPLE.fromJson(
                        jsonElement,
                        WeatherHomeUnitResponse::class.java
                    )
                }
                UnitType.weather_hourly_carousel -> {
                    parsedFeedUnit = AppGson.SIMPLE.fromJson(
                        jsonElement,
                        WeatherHourlyCarouselUnitResponse::class.java
                    )
                }
                UnitType.weather_weekend -> {
                    parsedFeedUnit = AppGson.SIMPLE.fromJson(
                        jsonElement,
                        WeatherWeekendUnitResponse::class.java
                    )
                }
                UnitType.weather_extended_carousel -> {
                    parsedFeedUnit = AppGson.SIMPLE.fromJson(
                        jsonElement,
                        WeatherExtendedCarouselUnitResponse::class.java
                    )
                }
                UnitType.hurricane_threat_meter -> {
                    parsedFeedUnit = AppGson.SIMPLE.fromJson(
                        jsonElement,
                        HurricaneThreatMeterUnitResponse::class.java
                    )
                }
                UnitType.utility_map -> {
                    parsedFeedUnit = AppGson.SIMPLE.fromJson(
                        jsonElement,
                        UtilityMapUnit::class.java
                    )
                }
                UnitType.commerce -> {
                    parsedFeedUnit = AppGson.SIMPLE.fromJson(
                        jsonElement,
                        CommerceUnit::class.java
                    )
                }
                else -> println(
                    LOG_TAG + " W: " + "Unrecognized UnitType: " + feedUnit.type?.name
                )
            }

            // map() must run before mapped is read in the return. A unit that is not ApiMappable
            // is returned as parsed.
            if (parsedFeedUnit is ApiMappable) {
                parsedFeedUnit.map()
            }

            // Null for unrecognised types, so feed lists can hold null units. A unit that mapping
            // turned into its model is replaced by that model.
            return (parsedFeedUnit as? ApiMappable)?.mapped ?: parsedFeedUnit
        } else {
            // Reached for null input, or when the first pass produced null.
            return null
        }
    }
}
