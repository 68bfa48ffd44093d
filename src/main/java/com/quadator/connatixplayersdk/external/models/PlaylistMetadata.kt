/*
 * Serializable name and description pair, where either may be null.
 */
package com.quadator.connatixplayersdk.external.models

import kotlinx.serialization.Serializable

@Serializable
data class PlaylistMetadata(
    val name: String?,
    val description: String?
)
