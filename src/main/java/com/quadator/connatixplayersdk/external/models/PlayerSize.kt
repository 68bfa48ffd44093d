/*
 * Serializable width and height pair, both doubles, with no range checks.
 */
package com.quadator.connatixplayersdk.external.models

import kotlinx.serialization.Serializable

@Serializable
data class PlayerSize(
    val width: Double,
    val height: Double
)
