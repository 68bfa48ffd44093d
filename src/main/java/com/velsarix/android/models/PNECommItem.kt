package com.velsarix.android.models

import kotlinx.serialization.Serializable

/**
 * Contains data used in E-Comm call requests. */
@Serializable
data class PNECommItem(

    /** Item ID. */
    val id: String,

    /** Quantity. */
    val quantity: Int,
) {

    /**
     * Converts the PNECommItem into a map.
     *
     * @return The map representation of the PNECommItem. */
    fun toSimpleObject(): Map<String, Any> =
        hashMapOf("id" to this.id, "quantity" to this.quantity)
}
