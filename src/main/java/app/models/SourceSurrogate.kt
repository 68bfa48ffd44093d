/*
 * Serializable source with a required file and an optional quality that defaults to null.
 */
package app.models

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("com.quadator.connatixplayersdk.internal.models.SourceSurrogate")
internal data class SourceSurrogate(
    val file: String,
    val quality: Int? = null
)
