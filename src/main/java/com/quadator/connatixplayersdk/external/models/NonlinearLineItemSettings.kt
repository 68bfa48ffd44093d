package com.quadator.connatixplayersdk.external.models

import app.models.NonlinearLineItemSettingsSerializer
import kotlinx.serialization.KSerializer
import kotlinx.serialization.Serializable

@Serializable(with = NonlinearLineItemSettingsSerializer::class)
data class NonlinearLineItemSettings (
    val nonLinearRequestType: NonlinearAdType?,
    val nonLinearAdTimeSeconds: Int?
) {
    companion object {
        /**
         * Returns the custom serializer named in the annotation, so explicit serializer() calls
         * match automatic lookup.
         */
        fun serializer(): KSerializer<NonlinearLineItemSettings> = NonlinearLineItemSettingsSerializer
    }
}
