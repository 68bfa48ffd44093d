/*
 * Holds optional display settings for an in-app message, decoded from serialized data, and
 * flattens them into a string-keyed map, with nested configs converted through their own
 * toSimpleObject calls.
 */
package com.velsarix.android.models

import com.velsarix.android.enums.DeviceOrientation
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class PNAppMessageTheme(
    var position: PNAppMessagePositionConfig? = null,
    var removeMargins: Boolean? = null,
    var orientation: DeviceOrientation? = null,
    @SerialName("corner_radius")
    var cornerRadius: CornerRadiusConfig? = null,
    var margins: PNAppMessageMargins? = null,
    @SerialName("hide_shades")
    var hideShades: Boolean? = null,
    @SerialName("display_as_card")
    var displayAsCard: Boolean? = null,
    @SerialName("show_close_action")
    var showCloseAction: Boolean? = null
) {


    fun toSimpleObject(): Map<String, *> {

        // Map keys are camelCase even for fields serialized in snake_case, and nulls stay null
        // except orientation, whose enum name is lowercased and which becomes "portrait" when
        // unset.
        return hashMapOf(
            Pair("position", position?.toSimpleObject()),
            Pair("removeMargins", removeMargins),
            Pair("orientation", orientation?.name?.lowercase() ?: "PORTRAIT".lowercase()),
            Pair("cornerRadius", cornerRadius?.toSimpleObject()),
            Pair("margins", margins?.toSimpleObject()),
            Pair("hideShades", hideShades),
            Pair("displayAsCard", displayAsCard),
            Pair("showCloseAction", showCloseAction),
        )
    }
}
