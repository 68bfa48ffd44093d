/*
 * Pairs a video file reference with its stated quality. Both are required, and serialization uses
 * ExternalSourceSerializer.
 */
package com.quadator.connatixplayersdk.external.models

import kotlinx.serialization.Serializable
import app.models.ExternalSourceSerializer

@Serializable(ExternalSourceSerializer::class)
data class ExternalSource(
    val file: String,
    val quality: ExternalVideoQuality
)
