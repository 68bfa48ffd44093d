package com.quadator.connatixplayersdk.external.models

import kotlinx.serialization.Serializable

/**
 * A model class representing details about the playlist.
 */
@Serializable
data class PlaylistDetails(
    val id: String,
    val name: String?,
    val description: String?,
    val thumbnail: String?
)
