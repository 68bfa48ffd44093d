/*
 * Serializable holder of an optional track file, type, code and title.
 */
package app.models

import kotlinx.serialization.Serializable

@Serializable
data class TrackSurrogate(
    val file: String? = null,
    val type: Int? = null,
    val code: String? = null,
    val title: String? = null
)
