package com.quadator.connatixplayersdk.external.models

import kotlinx.serialization.Serializable

/**
 * A video file of a playlist item, with its quality.
 */
@Serializable
data class Source(val file: String, val quality: ExternalVideoQuality? = null)
