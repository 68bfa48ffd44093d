package com.velsarix.android.models

import com.velsarix.android.enums.PNECommItemType
import kotlinx.serialization.Serializable
import kotlinx.serialization.SerialName

/**
 * Contains config data to be used when raising an E-Comm change. */
@Serializable
data class PNECommConfig(

    /** The type of the related item. */
    @SerialName("item_type") internal val itemTypeRawValue: String = "unknown",
) {

    /** The type of the related item. */
    val itemType: PNECommItemType get() = when (itemTypeRawValue.uppercase()) {
        "EVENT"   -> PNECommItemType.EVENT
        "PRODUCT" -> PNECommItemType.PRODUCT
        else      -> PNECommItemType.UNKNOWN
    }

    /**
     * Converts the PNECommConfig into a map.
     *
     * @return The map representation of the PNECommConfig. */
    fun toSimpleObject(): Map<String, Any> =
        hashMapOf("itemType" to this.itemTypeRawValue)
}
