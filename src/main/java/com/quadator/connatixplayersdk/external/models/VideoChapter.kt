/*
 * Holds one video chapter's data for kotlinx.serialization; only clickUrl, altText and keywords
 * may be null.
 */
package com.quadator.connatixplayersdk.external.models

import kotlinx.serialization.Serializable

@Serializable
data class VideoChapter(
    val duration: Double,
    val title: String,
    val clickUrl: String?,
    val altText: String?,
    val keywords: List<String>?
)
