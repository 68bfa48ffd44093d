/*
 * Models the content API's items as one open class tree. Content carries the fields every item
 * has, DetailContent adds those of items with a page of their own, and each leaf class adds the
 * fields of its type. Items nest: top_media, grafs, images, playlist and listicle items are
 * themselves Content values, so any of them can be any subclass. parent links a nested item back
 * up. It is Transient, so Java serialization leaves it out and a deserialized child has no parent
 * until the app sets it again. The data classes at the end model the alert bar and search hits.
 */
package com.elnefen.magnumapi.network.model.content

import com.elnefen.magnumapi.network.gson.ListicleItemsDeserializer
import com.elnefen.magnumapi.network.model.GeoMap
import com.elnefen.magnumapi.network.model.content.support.AuthorStub
import com.elnefen.magnumapi.network.model.content.support.BrandingStub
import com.elnefen.magnumapi.network.model.content.support.ImageStub
import com.elnefen.magnumapi.network.model.content.support.MediaStub
import com.elnefen.magnumapi.network.model.content.support.VideoFlavor
import com.elnefen.magnumapi.network.model.data.Meta
import com.elnefen.magnumapi.network.model.type.ContentType
import com.google.gson.annotations.JsonAdapter
import java.io.Serializable
import java.util.Date

/** A content item of the content API; "type" picks the subclass (see ContentDeserializer). */
open class Content : Serializable {
    /**
     * Numeric content id; stays 0 when the JSON has none.
     */
    var coid: Int = 0
    var uuid: String? = null
    /**
     * The declared type; the subclass chosen for the item should agree with it.
     */
    var type: ContentType? = null
    var title: String? = null
    var url: String? = null
    var pub_date: Date? = null
    /**
     * The lead medium, typed as Content so it can be an Image, a Video or any other subclass.
     */
    var top_media: Content? = null
    var top_media_metadata: Meta? = null
    var meta: Meta? = null
    /** The item this one was found in; set by the app, not read from JSON. */
    @Transient
    var parent: Content? = null
}

/** A content item that has a page of its own. */
open class DetailContent : Content() {
    var headline: String? = null
    var dek: String? = null
    var caption: String? = null
    var author: AuthorStub? = null
    var image: Image? = null
    /**
     * The body in reading order: Graf, Mrec, Related and other items mixed together. Entries may
     * be null, so readers must skip them.
     */
    var grafs: List<Content?>? = null
    var map: GeoMap? = null
    /**
     * Stays 0 when the JSON gives no number.
     */
    var listicle_item_number: Int = 0
    var listicle_hide_number: Boolean = false
    var subtitle: String? = null
    var section: String? = null
    var work_type: String? = null
    var branding: BrandingStub? = null
    var hide_display_date: Boolean = false
    var share_url: String? = null
    var header: String? = null
    /** The coids of the stories to show after this one. */
    var next_v2: List<Int?>? = null
}

/**
 * An article; commerce is null when the article has no shopping block.
 */
class Article : DetailContent() {
    var commerce: Commerce? = null

    /** A shopping block under the article's body. */
    class Commerce(val title: String?, val media: List<MediaStub?>?) : Serializable
}

class Video : DetailContent() {
    /**
     * One entry per encoding; a flavor whose type equals VideoFlavor.FORMAT_M3U8 is the m3u8 one.
     */
    var flavors: List<VideoFlavor>? = null
    /** In seconds. */
    var duration: Int? = null
    /**
     * Further videos, each a full Video with its own flavors.
     */
    var playlist: List<Video>? = null
    /**
     * The field initializer makes this true whenever the JSON omits it.
     */
    var show_ads: Boolean = true
}

class LiveVideo : DetailContent() {
    var stream: String? = null
    var show_ads: Boolean = true
}

class Gallery : DetailContent() {
    var images: List<Image?>? = null
    /** "list" shows the images one under the other inside an article. */
    var display: String? = null
}

class Listicle : DetailContent() {
    /**
     * ListicleItemsDeserializer reads the items instead of Gson's default reflection.
     */
    @JsonAdapter(ListicleItemsDeserializer::class)
    var items: List<DetailContent>? = null
    /** 1 numbers the items from the last down. */
    var countdown: Int = 0
    /** 1 hides the items' numbers. */
    var hide_list_number: Int = 0
}

/**
 * Has no fields beyond DetailContent's; only its type sets it apart.
 */
class Dataviz : DetailContent()

class HtmlContent : DetailContent() {
    var code: String? = null
}

class WebviewContent : DetailContent() {
    var html: String? = null
    /** In dp. */
    var height: Int? = null
}

/**
 * A gallery of products; entries of products may be null.
 */
class ProductGallery : DetailContent() {
    var products: List<Product?>? = null

    /** A product for sale; prices are written as shown. */
    class Product(
        val id: String?,
        val title: String?,
        val url: String?,
        val link: String?,
        val image: String?,
        val price: String?,
        val originalPrice: String?
    ) : Serializable
}

/**
 * An image item; it extends DetailContent, so it can also carry a headline, caption and author.
 */
class Image : DetailContent() {
    var copyright: String? = null
    /** The crops of the image by name. */
    var crops: Map<String, ImageStub>? = null
    var alt_text: String? = null
    var slide_image_link: String? = null
    var slide_image_link_title: String? = null
}

/**
 * An author as a content item; unlike AuthorStub, it carries a bio and social handles.
 */
class Author : Content() {
    var name: String? = null
    var bio: String? = null
    var email: String? = null
    var img: ImageStub? = null
    var twitter_username: String? = null
    var facebook_uid: String? = null
    var facebook_username: String? = null
}

/** A paragraph of an article's body. */
class Graf : Content() {
    /**
     * The paragraph's text as the API sends it.
     */
    var text: String? = null
}

/** The place of a medium-rectangle ad in an article's body. */
class Mrec : Content()

/** The place of the ad at the foot of an article. */
class FooterAd : Content()

/** The place of a Connatix video player in an article. */
class ConnatixPlayer : Content()

/** Stories related to an article. */
class Related : Content() {
    /**
     * The related stories in their short form; entries may be null.
     */
    var items: List<MediaStub?>? = null
    var related_type: ContentType? = null
    var image: ImageStub? = null
    var source: String? = null
}

/**
 * Adds no fields; only its type sets it apart.
 */
class Link : DetailContent()

/** An alert of the header's alert bar. */
data class NewsAlert(
    val type: ContentType? = null,
    val title: String = "",
    val text: String = "",
    val dest: String? = null,
    val coid: Int = 0,
    val destId: Int = 0
) : Serializable {
    /** How many closings or weather alerts a "closings" or "weather" alert stands for. */
    val count: Int get() = destId
}

/**
 * The alerts in display order, together with the reload value sent with them.
 */
data class AlertBarData(val alerts: List<NewsAlert>, val reload: Int) : Serializable

/** A content item found by a search. */
data class SearchHit(
    val coid: Int,
    val type: ContentType,
    val title: String,
    val url: String?,
    val pub_date: Date?,
    val img: ImageStub?,
    val text: String? = null
) : Serializable
