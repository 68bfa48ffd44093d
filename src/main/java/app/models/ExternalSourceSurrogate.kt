/*
 * Serializable pair of a file string and a required integer quality.
 */
package app.models

import kotlinx.serialization.Serializable

@Serializable
internal data class ExternalSourceSurrogate(
    val file: String,
    val quality: Int
)
