/*
 * Holds one playlist entry's data for kotlinx.serialization, covering its text, media sources or
 * stream paths, chapters, call-to-action and advertising flag, with no logic of its own.
 */
package com.quadator.connatixplayersdk.external.models

import kotlinx.serialization.Serializable

/**
 * No property has a default, so with default Json settings every key must be present when
 * decoding, and only title and imageUrl reject null.
 */
@Serializable
data class PlaylistItem(
    val id: String?,
    val title: String,
    val description: String?,
    val sources: List<Source>?,
    val imageUrl: String,
    val clickUrl: String?,
    val hlsFilePath: String?,
    val liveStreamFilePath: String?,
    val liveStreamStartDate: String?,
    val altText: String?,
    val keywordList: List<String>?,
    val customFields: List<VideoSourceCustomMetadata>?,
    val disableAdvertising: Boolean?,
    val chapters: List<VideoChapter>?,
    val ctaButton: CtaButton?,
    val altTitle: String?,
)
