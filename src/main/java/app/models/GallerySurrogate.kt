/*
 * Serializable pair of optional integer codes, each null when absent from input.
 */
package app.models

import kotlinx.serialization.Serializable

@Serializable
data class GallerySurrogate(
    val style: Int? = null,
    val orientation: Int? = null
)
