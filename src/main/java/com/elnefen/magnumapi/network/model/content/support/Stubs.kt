/*
 * Holds the small value types that stand in for full content items inside feeds and stories: image
 * crops, author and sponsor stubs, the short form of a story, and video encodings. All are
 * immutable data classes. Every constructor parameter has a default, so Kotlin also generates a
 * no-argument constructor, and fields missing from the JSON keep their null or 0 defaults.
 */
package com.elnefen.magnumapi.network.model.content.support

import com.elnefen.magnumapi.network.model.GeoMap
import com.elnefen.magnumapi.network.model.type.ContentType
import java.io.Serializable
import java.util.Date

/** One crop of an image: its address and size. */
data class ImageStub(
    val url: String? = null,
    val w: Int = 0,
    val h: Int = 0,
    val copyright: String? = null,
    val alt_text: String? = null
) : Serializable {
    /** Width over height; 0 when the size is unknown. */
    val aspectRatio: Float get() = if (w > 0 && h > 0) w.toFloat() / h else 0f
}

/**
 * An author as a feed names one: uuid, name and photo, with no bio.
 */
data class AuthorStub(
    val uuid: String? = null,
    val name: String? = null,
    val img: ImageStub? = null
) : Serializable

/** The sponsor shown on a story. */
data class BrandingStub(
    val text: String? = null,
    val logo: String? = null,
    val logo_white: String? = null
) : Serializable

/** The short form of a content item in a feed unit. */
data class MediaStub(
    val coid: Int = 0,
    val type: ContentType? = null,
    val title: String? = null,
    val headline: String? = null,
    val url: String? = null,
    val link_url: String? = null,
    val share_url: String? = null,
    val has_video: Boolean = false,
    val copyright: String? = null,
    val map: GeoMap? = null,
    val pub_date: Date? = null,
    val img: ImageStub? = null,
    val crops: Map<String, ImageStub>? = null,
    val author: AuthorStub? = null,
    val branding: BrandingStub? = null
) : Serializable

/** One encoding of a video. */
data class VideoFlavor(
    val type: String? = null,
    val url: String? = null,
    val width: Int = 0
) : Serializable {
    /**
     * Compare VideoFlavor.type with this constant to pick the m3u8 encoding from a list of
     * flavors.
     */
    companion object {
        const val FORMAT_M3U8 = "m3u8"
    }
}
