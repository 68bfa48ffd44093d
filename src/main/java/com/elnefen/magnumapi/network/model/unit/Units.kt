/*
 * Models feed units as one open class tree. FeedUnit has the type, title and section style, and
 * each subclass adds its own fields. SectionUnit holds child units, so a feed can nest. The
 * weather units take all their values through constructors and set type in init, so their type is
 * right without any JSON. suppressSpace and UtilityMapUnit.tag are Transient: the app sets them,
 * and Java serialization leaves them out. UserFriendlyWeekDayAlias turns weather API day names
 * into weekdays, with TODAY and TOMORROW used only as display labels.
 */
package com.elnefen.magnumapi.network.model.unit

import com.elnefen.magnumapi.network.model.content.support.AuthorStub
import com.elnefen.magnumapi.network.model.content.support.MediaStub
import com.elnefen.magnumapi.network.model.type.SectionStyle
import com.elnefen.magnumapi.network.model.type.UnitType
import com.elnefen.magnumapi.network.model.type.WeatherIconType
import java.io.Serializable

/** A unit of a feed; "type" picks the subclass (see FeedDeserializer). */
open class FeedUnit : Serializable {
    /**
     * Null until set; the weather units set it themselves.
     */
    var type: UnitType? = null
    var title: String? = null
    /** The style of the section the unit is in. */
    var style: SectionStyle? = null
    /** Set on units of a dark section that are drawn without the space above them. */
    @Transient
    var suppressSpace: Boolean = false
}

/**
 * A single story in its short form.
 */
class StoryUnit : FeedUnit() {
    var media: MediaStub? = null
}

/**
 * The lead story of a feed; the widget also carries one.
 */
class TopStoryUnit : FeedUnit() {
    var story: MediaStub? = null
}

/** A list of stories, drawn as tabs or as a scrolling strip. */
class TabUnit : FeedUnit() {
    var media: List<MediaStub>? = null
    var scrollable: Boolean = false
    var show_numbers: Boolean = false
    var show_thumbs_right: Boolean = false
}

/** Units grouped under one style. */
class SectionUnit : FeedUnit() {
    /**
     * Child units in order; entries may be null, so readers must skip them.
     */
    var units: List<FeedUnit?>? = null
}

class OnAirPromoUnit : FeedUnit() {
    var media: MediaStub? = null
    var network: String? = null
    var network_news_url: String? = null
    var network_shows_url: String? = null

    /**
     * The values of network the promo is compared against, in lower case.
     */
    companion object {
        const val NETWORK_ABC = "abc"
        const val NETWORK_CBS = "cbs"
        const val NETWORK_NBC = "nbc"
    }
}

/** A story with a box that leads to the station's local guide. */
class VL1BoxUnit : FeedUnit() {
    var media: MediaStub? = null
    var verylocalbox_image: String? = null
    var verylocalbox_url: String? = null
    var verylocalbox_text: String? = null
}

class WeatherLocationUnit : FeedUnit() {
    var name: String? = null
    var zip: String? = null
    var city: String? = null
}

class NewsTeamUnit : FeedUnit() {
    var authors: List<AuthorStub>? = null
}

class CommerceUnit : FeedUnit() {
    var media: List<MediaStub>? = null
}

/** The place of a medium-rectangle ad. */
class MrecUnit : FeedUnit()

/** The place of a sponsor's ad. */
class SponsorAdUnit : FeedUnit()

/** The content map; [tag] tells its instances apart. */
class UtilityMapUnit : FeedUnit() {
    /**
     * Not part of the feed; the app sets it, and Java serialization leaves it out.
     */
    @Transient
    var tag: String? = null
}

/** The weather of a place on the home feed. */
class WeatherHomeUnit(
    val alerts: Int,
    val city: String,
    val state: String,
    val zip: String,
    val temp: Int?,
    val icon: WeatherIconType?,
    val feelsLike: Int?,
    val conditions: String,
    val chancePrecip: Int?,
    val radarUrl: String,
    val feature: MediaStub?,
    val closings: Int
) : FeedUnit() {
    /**
     * FeedUnit.type defaults to null. Without this line, a unit built from constructor values
     * would have no type to be drawn by.
     */
    init {
        type = UnitType.weather_home
    }
}

/**
 * The four day parts of the mini outlook, in time order.
 */
enum class WeatherDayPart { TODAY, TONIGHT, TOMORROW, TOMORROW_NIGHT }

/** The weather of a part of a day, for the weather lead's short outlook. */
data class MiniOutlook(
    val dayPart: WeatherDayPart?,
    val icon: WeatherIconType?,
    val temp: Int,
    val chancePrecip: Int
) : Serializable

/** The weather at the head of the weather feed. */
class WeatherLeadUnit(
    val zip: String,
    val city: String,
    val state: String,
    val alerts: Int,
    val closings: Int,
    val temp: Int?,
    val icon: WeatherIconType?,
    val feelsLike: Int?,
    val conditions: String,
    val chancePrecip: Int?,
    val windDirection: String?,
    val windSpeed: Int?,
    val humidity: Int?,
    val sunrise: String?,
    val sunset: String?,
    val recordHigh: Int?,
    val recordLow: Int?,
    val tz_long: String?,
    val radarUrl: String,
    val miniOutlook: List<MiniOutlook>
) : FeedUnit() {
    /**
     * Fixes the type for the same reason as WeatherHomeUnit.
     */
    init {
        type = UnitType.weather_lead
    }
}

/** A weekday in the weather API's spelling, or the name a forecast shows instead of it. */
enum class UserFriendlyWeekDayAlias {
    /**
     * The seven weekdays come first and in order. TODAY and TOMORROW come after them, so take(7)
     * leaves those two out.
     */
    MONDAY, TUESDAY, WEDNESDAY, THURSDAY, FRIDAY, SATURDAY, SUNDAY, TODAY, TOMORROW;

    /**
     * Example: " friday " gives FRIDAY. "today" gives null, because only the first seven constants
     * are searched, and a null name also gives null.
     */
    companion object {
        /** The weekday of that name, case aside; null for anything else. */
        @JvmStatic
        fun getByName(name: String?): UserFriendlyWeekDayAlias? =
            values().take(7).firstOrNull { it.name.equals(name?.trim(), ignoreCase = true) }
    }
}

/**
 * weekDay is the parsed day. weekDayName is the label to show, which the enum allows to be TODAY
 * or TOMORROW.
 */
data class WeatherExtendedCarouselExtendedItem(
    val weekDay: UserFriendlyWeekDayAlias,
    val weekDayName: UserFriendlyWeekDayAlias,
    val details: String,
    val iconType: WeatherIconType?,
    val weatherDescription: String,
    val tempHigh: Int,
    val tempLow: Int,
    val chanceOfRain: Int,
    val timezone: String
) : Serializable

/** The days ahead of the active zip, one item a day. */
class WeatherExtendedCarouselUnit(val items: List<WeatherExtendedCarouselExtendedItem>) : FeedUnit() {
    /**
     * Fixes the type for the same reason as the other weather units.
     */
    init {
        type = UnitType.weather_extended_carousel
    }
}
