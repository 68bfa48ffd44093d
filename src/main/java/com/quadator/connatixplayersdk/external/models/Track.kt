package com.quadator.connatixplayersdk.external.models

import app.models.TrackSerializer
import kotlinx.serialization.KSerializer
import kotlinx.serialization.Serializable

/**
 * A data class that holds information about video captions.
 * @property file The URL of the captions file
 * @property type The type of captions. Can be [TrackType.MANUAL_SUBTITLE], [TrackType.AUTO_GENERATED_SUBTITLE]
 * or [TrackType.CLOSED_CAPTIONS]
 * @property code An id for the captions track. Usually it represents the language in which the captions are written.
 * @property title A name for this captions track.
 */
@Serializable(with = TrackSerializer::class)
data class Track(
    val file: String?,
    val type: TrackType?,
    val code: String?,
    val title: String?
)
