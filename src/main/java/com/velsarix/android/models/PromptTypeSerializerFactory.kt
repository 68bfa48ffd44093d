/*
 * Builds the kotlinx.serialization enum serializer for PromptType, pairing each constant by
 * position with a serial name and no annotations.
 */
package com.velsarix.android.models

import kotlinx.serialization.KSerializer
import kotlinx.serialization.internal.createMarkedEnumSerializer

object PromptTypeSerializerFactory : () -> KSerializer<PromptType> {
    override fun invoke(): KSerializer<PromptType> {
        // Both arrays are positional, so a new PromptType constant needs a matching entry in each.
        return createMarkedEnumSerializer(
            "com.velsarix.android.models.PromptType", PromptType.values(),
            arrayOf<String?>("NOTIFICATION", "UNKNOWN"), arrayOf<Array<Annotation>?>(null, null)
        )
    }
}
