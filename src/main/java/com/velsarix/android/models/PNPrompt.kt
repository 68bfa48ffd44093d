/*
 * Holds a serializable prompt with an integer id and optional type string, exposed as a plain map
 * or a PromptType.
 */
package com.velsarix.android.models

import kotlinx.serialization.Serializable

@Serializable
data class PNPrompt(
    val id: Int,
    val type: String? = null,
) {
    companion object {
        val TAG: String = PNPrompt::class.java.simpleName
    }

    /**
     * A missing type stays in the map as a null value under "type".
     */
    fun toSimpleObject(): Map<String, Any?> {
        return hashMapOf(
            "id" to id,
            "type" to type,
        )
    }

    /**
     * Passes the raw type string, possibly null, to PromptType.fromValue.
     */
    fun type(): PromptType {
        return PromptType.fromValue(type)
    }
}
