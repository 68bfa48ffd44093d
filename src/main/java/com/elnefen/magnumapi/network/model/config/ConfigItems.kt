/*
 * Holds the app configuration's menu, alert, content-map and video-ad settings as serializable
 * value types. It also holds the rules the app applies to them: which alerts it accepts, when two
 * alerts count as the same, and how ad size strings become width and height pairs.
 */
package com.elnefen.magnumapi.network.model.config

import com.elnefen.magnumapi.network.model.data.GeoPoint
import java.io.Serializable

/** An entry of the app's menu; [type] says what it opens. */
data class MenuItem(
    val type: MenuType? = null,
    val text: String? = null,
    val endpoint: String? = null,
    val ad_tag: String? = null,
    /** The entries under this one. */
    val subsection: List<MenuItem>? = null,
    val deeplink: String? = null,
    val coid: Int = 0
) : Serializable

/**
 * The constant names are the wire spellings, so renaming one changes which string it matches.
 */
enum class MenuType { feed, content, webview, alerts, alerts_custom, closings, search, settings, ccpa }

/** A push alert the user can subscribe to. */
data class AlertsStandardItem(
    val name: String? = null,
    val type: String? = null,
    val attribute: String? = null,
    val description: String? = null,
    /** Subscribed to from the start. */
    val auto_join: Boolean = false
) : Serializable {
    /** Only "standard" and "weather" alerts with a name and an attribute are supported. */
    fun isValidAlert(): Boolean =
        (type == "standard" || type == "weather") && !name.isNullOrBlank() && !attribute.isNullOrBlank()

    /**
     * Example: items with type "weather" and attribute "wx1" but different names are the same
     * alert. A null type or attribute matches only another null.
     */
    companion object {
        /** The same alert: same type and attribute, whatever its name or description. */
        @JvmStatic
        fun isSameAlert(first: AlertsStandardItem, second: AlertsStandardItem): Boolean =
            first.type == second.type && first.attribute == second.attribute
    }
}

/** The settings of the content map (utility map). */
data class ViciniConfig(
    /** The address of the map's story search. */
    val url: String? = null,
    val default_location: GeoPoint? = null,
    val radius: Int? = null,
    val categories: List<MapCategories>? = null
) : Serializable {
    /**
     * One category of the content map, by id, with its label, icon and colour. defaults_on is
     * nullable, so callers must decide what an absent value means.
     */
    data class MapCategories(
        val id: String? = null,
        val display_name: String? = null,
        val icon: String? = null,
        val hex_light: String? = null,
        val defaults_on: Boolean? = null
    ) : Serializable
}

/** FreeWheel video ad settings. */
data class FreewheelConfig(
    val network_id: String? = null,
    val server_url: String? = null,
    val profile: String? = null
) : Serializable

/**
 * Per-platform flags; each one is null when the config leaves it out.
 */
data class FreeWheelBusinessUnit(
    val android: Boolean? = null,
    val firetv: Boolean? = null
) : Serializable

/** Each size is written "300x250"; sizes in another form are left out. */
fun List<String>?.convertToMrecSizes(): List<Pair<Int, Int>> = orEmpty().mapNotNull { size ->
    val parts = size.split("x").mapNotNull { it.trim().toIntOrNull() }
    // Examples: "300x250" gives 300 to 250, and " 320 x 50 " gives 320 to 50. "300x" yields one
    // number and "1x2x3" yields three, so both are dropped, as is "fluid".
    if (parts.size == 2) parts[0] to parts[1] else null
}
