/*
 * Turns a JSON array into DetailContent items by passing each element back through the context as
 * Content.
 */
package com.elnefen.magnumapi.network.gson

import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import com.elnefen.magnumapi.network.model.content.Content
import com.elnefen.magnumapi.network.model.content.DetailContent
import java.lang.reflect.Type

/**
 * Reads a listicle's items as Content, so ContentDeserializer gives each its own type; items that
 * are no DetailContent (or of unknown type) are left out.
 */
class ListicleItemsDeserializer : JsonDeserializer<List<DetailContent>> {
    /**
     * A non-array JSON makes asJsonArray throw IllegalStateException. Kept items stay in array
     * order.
     */
    override fun deserialize(json: JsonElement, typeOfT: Type, context: JsonDeserializationContext): List<DetailContent> =
        json.asJsonArray.mapNotNull { context.deserialize<Content?>(it, Content::class.java) as? DetailContent }
}
