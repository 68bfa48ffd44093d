/*
 * Serializable in-app message configuration holding an optional list of script strings.
 */
package com.velsarix.android.models

import kotlinx.serialization.Serializable

@Serializable
data class PNAppMessageConfig(
    val scripts: List<String>? = null
)
