/*
 * Serializable pair of name and value strings, both required.
 */
package com.quadator.connatixplayersdk.external.models

import kotlinx.serialization.Serializable

@Serializable
public data class VideoSourceCustomMetadata(
    public val name: String,
    public val value: String,
)
