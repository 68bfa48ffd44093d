/*
 * Holds optional frequency caps for prompts and app messages, read from the JSON keys prompts and
 * app_messages.
 */
package com.velsarix.android.models

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class PNAppFrequencyCaps(
    var prompts: FrequencyCapWithOccurrenceLimit? = null,
    @SerialName("app_messages")
    var appMessages: FrequencyCapWithOccurrenceLimit? = null,
) {
    /**
     * Unset caps appear as null entries.
     */
    fun toSimpleObject(): Map<String, *> = hashMapOf<String, Any?>(
        "prompts" to prompts?.toSimpleObject(),
        "app_messages" to appMessages?.toSimpleObject(),
    )
}
