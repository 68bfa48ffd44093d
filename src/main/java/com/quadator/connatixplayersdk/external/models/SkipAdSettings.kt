/*
 * Holds the optional ad skip settings: mode, delay and minimum.
 */
package com.quadator.connatixplayersdk.external.models

import kotlinx.serialization.Serializable

@Serializable
data class SkipAdSettings(val skippability: SkipMode? = null, val skipAdAfter: Int? = null, val skipMin: Double? = null)
