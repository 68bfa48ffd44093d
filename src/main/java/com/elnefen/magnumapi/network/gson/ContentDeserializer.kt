/*
 * Turns a JSON object into the Content subclass named by its "type" string, or into null.
 * deserialize reads the tag and passes the whole object to parse. parse uses the caller's
 * deserialization context, so whatever adapters the calling Gson holds also apply to the
 * subclass's fields, and it falls back to AppGson.CUSTOM when no context is passed. The product
 * gallery tag goes through a helper that also sets the parsed object's type after parsing.
 */
package com.elnefen.magnumapi.network.gson

import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.elnefen.android.hub.LOG_TAG
import com.elnefen.magnumapi.network.model.content.Article
import com.elnefen.magnumapi.network.model.content.Author
import com.elnefen.magnumapi.network.model.content.Content
import com.elnefen.magnumapi.network.model.content.Dataviz
import com.elnefen.magnumapi.network.model.content.Gallery
import com.elnefen.magnumapi.network.model.content.Graf
import com.elnefen.magnumapi.network.model.content.HtmlContent
import com.elnefen.magnumapi.network.model.content.Image
import com.elnefen.magnumapi.network.model.content.Link
import com.elnefen.magnumapi.network.model.content.Listicle
import com.elnefen.magnumapi.network.model.content.LiveVideo
import com.elnefen.magnumapi.network.model.content.Mrec
import com.elnefen.magnumapi.network.model.content.ProductGallery
import com.elnefen.magnumapi.network.model.content.Related
import com.elnefen.magnumapi.network.model.content.Video
import com.elnefen.magnumapi.network.model.content.WebviewContent
import com.elnefen.magnumapi.network.model.type.ContentType
import com.elnefen.magnumapi.network.model.type.getUnformattedName
import java.lang.reflect.Type

/**
 * Picks the concrete Content subclass from the "type" field and parses with the calling Gson's
 * context, or CUSTOM when none is given. This does not loop back here, because the Gson instances
 * bind this deserializer only to Content itself, not to Article, Video and the other subclasses.
 */
class ContentDeserializer : JsonDeserializer<Content?> {
    override fun deserialize(
        jsonElement: JsonElement?,
        type: Type?,
        jsonDeserializationContext: JsonDeserializationContext?
    ): Content? {
        // A null element gives null, but any non-object element fails this cast and throws
        // ClassCastException instead of returning null.
        if (jsonElement == null) return null
        // A missing "type" key leaves element null, and the method returns null without logging.
        val element = (jsonElement as JsonObject)["type"]
        if (element != null) {
            // asString throws for a JSON null "type" value. Matching is by exact, case-sensitive
            // string, so "Article" falls to else. "footer_ad" returns null silently, while unknown
            // tags are printed first.
            when (val contentType = element.asString) {
                "article" ->
                    return parse(
                        jsonDeserializationContext,
                        jsonElement,
                        Article::class.java
                    )
                "dataviz" ->
                    return parse(
                        jsonDeserializationContext,
                        jsonElement,
                        Dataviz::class.java
                    )
                "listicle" ->
                    return parse(
                        jsonDeserializationContext,
                        jsonElement,
                        Listicle::class.java
                    )
                "livevideo" ->
                    return parse(
                        jsonDeserializationContext,
                        jsonElement,
                        LiveVideo::class.java
                    )
                "video" ->
                    return parse(
                        jsonDeserializationContext,
                        jsonElement,
                        Video::class.java
                    )
                "image" ->
                    return parse(
                        jsonDeserializationContext,
                        jsonElement,
                        Image::class.java
                    )
                "gallery" ->
                    return parse(
                        jsonDeserializationContext,
                        jsonElement,
                        Gallery::class.java
                    )
                "author" ->
                    return parse(
                        jsonDeserializationContext,
                        jsonElement,
                        Author::class.java
                    )
                "html" ->
                    return parse(
                        jsonDeserializationContext,
                        jsonElement,
                        HtmlContent::class.java
                    )
                "webview" ->
                    return parse(
                        jsonDeserializationContext,
                        jsonElement,
                        WebviewContent::class.java
                    )
                "graf" ->
                    return parse(
                        jsonDeserializationContext,
                        jsonElement,
                        Graf::class.java
                    )
                "mrec" ->
                    return parse(
                        jsonDeserializationContext,
                        jsonElement,
                        Mrec::class.java
                    )
                "related" ->
                    return parse(
                        jsonDeserializationContext,
                        jsonElement,
                        Related::class.java
                    )
                "footer_ad" -> return null
                "link" ->
                    return parse(
                        jsonDeserializationContext,
                        jsonElement,
                        Link::class.java
                    )
                // This key is computed at call time, not written as a literal. when tests branches
                // from top to bottom, so if the key ever equalled one of the strings above, that
                // earlier branch would win and the type would not be set by the helper.
                ContentType.product_gallery.getUnformattedName() ->
                    return getProductGalleryContent(jsonDeserializationContext, jsonElement)
                else ->
                    println(
                        LOG_TAG + " W: " + "Unrecognized ContentType: " + contentType
                    )
            }
        }
        // Reached for a missing tag or an unrecognised one, so callers receive null Content
        // entries for these.
        return null
    }

    private fun getProductGalleryContent(
        context: JsonDeserializationContext?,
        jsonElement: JsonElement
    ): ProductGallery? {
        val gallery = parse(context, jsonElement, ProductGallery::class.java)
        if (gallery != null) {
            // Sets type after parsing, overriding any value the field binding produced from the
            // JSON.
            gallery.type = ContentType.product_gallery
            return gallery
        } else {
            return null
        }
    }

    /**
     * Either path can return null, for example for a JSON null. A parse error in the subclass's
     * own fields is thrown out of deserialize rather than turned into null.
     */
    private fun <T> parse(
        context: JsonDeserializationContext?,
        jsonElement: JsonElement,
        clazz: Class<T>
    ): T? =
        if (context != null) context.deserialize<T>(jsonElement, clazz)
        else AppGson.CUSTOM.fromJson(jsonElement, clazz)
}
