/*
 * Builds the shared Gson instances. SIMPLE registers only the GeoMap deserializer, while CUSTOM
 * and every instance from withDateFormat also dispatch Content and FeedUnit subclasses,
 * post-process parsed objects and read Date with a given pattern.
 */
package com.elnefen.magnumapi.network.gson

import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.elnefen.magnumapi.network.model.GeoMap
import com.elnefen.magnumapi.network.model.content.Content
import com.elnefen.magnumapi.network.model.unit.FeedUnit
import java.util.Date

object AppGson {
    @JvmField
    val SIMPLE: Gson
    /**
     * Kotlin runs initializers in textual order, so CUSTOM is built before the init block assigns
     * SIMPLE; building it does not read SIMPLE.
     */
    @JvmField
    val CUSTOM = withDateFormat("yyyy-MM-dd'T'HH:mm:ss")

    init {
        val builder = GsonBuilder()
        builder.registerTypeAdapter(
            GeoMap::class.java,
            MapDeserializer()
        )
        SIMPLE = builder.create()
    }

    /**
     * This is a getter, not a stored value: each call makes a fresh builder, so one
     * withDateFormat's Date adapter never reaches another instance.
     */
    private val appGsonBuilder: GsonBuilder
        get() {
            val builder = GsonBuilder()
            builder.registerTypeAdapterFactory(GsonPostProcessingEnabler())
            builder.registerTypeAdapter(Content::class.java, ContentDeserializer())
            builder.registerTypeAdapter(FeedUnit::class.java, FeedDeserializer())
            builder.registerTypeAdapter(GeoMap::class.java, MapDeserializer())
            return builder
        }

    //пробуем парсить и с DateFormat и с fallbackDateFormat
    @JvmStatic
    @JvmOverloads
    fun withDateFormat(dateFormat: String, fallbackDateFormat: String? = null): Gson {
        return appGsonBuilder
            .registerTypeAdapter(
                Date::class.java,
                HTVDateTypeAdapter(dateFormat, fallbackDateFormat)
            )
            .create()
    }
}
