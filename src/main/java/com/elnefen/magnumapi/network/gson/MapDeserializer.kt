/*
 * Builds a GeoMap from a JSON object with center, zoom, style and geoJSON keys. Only the center is
 * required: a missing or malformed one fails the whole parse and yields null. A bad zoom falls
 * back to 8, and a bad style or geoJSON falls back to null.
 */
package com.elnefen.magnumapi.network.gson

import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.elnefen.magnumapi.network.model.GeoMap
import com.elnefen.magnumapi.network.model.data.GeoPoint
import java.lang.reflect.Type

public class MapDeserializer : JsonDeserializer<GeoMap?> {
    override fun deserialize(
        json: JsonElement?,
        typeOfT: Type?,
        context: JsonDeserializationContext?
    ): GeoMap? {
        if (json == null) {
            return null
        }
        // An error from getCenter, including a non-object json, lands in the catch below, which
        // prints a trace and returns null instead of throwing to Gson.
        return try {
            val center = getCenter(json)
            val zoom = getZoom(json)
            val style = getStyle(json)
            val geoJSON = getGeoJSON(json)
            // geoJSON is passed on as JSON text via toString. For example,
            // {"center":{...},"zoom":"x"} gives zoom 8, style null and geoJSON null.
            GeoMap(
                zoom,
                center,
                style,
                geoJSON?.toString()
            )
        } catch (e: Exception) {
            e.printStackTrace()
            null
        }
    }

    private fun getCenter(json: JsonElement): GeoPoint {
        // fromJson returns null for a missing key, and returning that as the non-null GeoPoint
        // throws, which the caller's catch turns into a null map.
        return AppGson.SIMPLE.fromJson(
            json.asJsonObject["center"],
            GeoPoint::class.java
        )
    }

    private fun getZoom(json: JsonElement): Int {
        return try {
            // A missing key makes the lookup null, so asInt throws; absent and non-numeric zooms
            // both end up as 8.
            json.asJsonObject["zoom"].asInt
        } catch (e: Exception) {
            e.printStackTrace()
            8
        }
    }

    private fun getGeoJSON(json: JsonElement): JsonObject? {
        return try {
            json.asJsonObject["geoJSON"].asJsonObject
        } catch (e: Exception) {
            e.printStackTrace()
            null
        }
    }

    private fun getStyle(json: JsonElement): String? {
        return try {
            json.asJsonObject["style"].asString
        } catch (e: Exception) {
            e.printStackTrace()
            null
        }
    }
}
