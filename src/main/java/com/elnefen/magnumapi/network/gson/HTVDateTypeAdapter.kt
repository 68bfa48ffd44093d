/*
 * Converts Date to and from JSON strings with a primary SimpleDateFormat and an optional fallback.
 * Both formats use UTC and the US locale. Total failure is reported by printing and returning
 * null, never by throwing.
 */
package com.elnefen.magnumapi.network.gson

import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import com.google.gson.JsonParseException
import com.google.gson.JsonPrimitive
import com.google.gson.JsonSerializationContext
import com.google.gson.JsonSerializer
import com.elnefen.android.hub.LOG_TAG
import java.lang.reflect.Type
import java.text.DateFormat
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.TimeZone

/**
 * Дата <-> строка в UTC: сначала по основному формату, при неудаче — по запасному.
 */
class HTVDateTypeAdapter @JvmOverloads constructor(
    dateFormatStr: String,
    fallbackDateFormatStr: String? = null
) :
    JsonSerializer<Date>, JsonDeserializer<Date?> {
    private val timeZoneId = "UTC"
    private val dateFormat: DateFormat
    private val fallbackDateFormat: DateFormat?

    init {
        // Locale.US keeps month names, day names and digits independent of the device locale.
        dateFormat = SimpleDateFormat(dateFormatStr, Locale.US)
        dateFormat.timeZone = TimeZone.getTimeZone(timeZoneId)

        fallbackDateFormat =
            if (fallbackDateFormatStr != null) {
                SimpleDateFormat(fallbackDateFormatStr, Locale.US).apply {
                    timeZone = TimeZone.getTimeZone(timeZoneId)
                }
            } else {
                null
            }
    }

    private fun tryDeserialize(
        df: DateFormat?,
        json: JsonElement
    ): Date? {
        return try {
            // A null format gives null through the safe call. DateFormat.parse(String) may stop
            // before the end of the text, so a string with extra trailing characters can still
            // match the primary format and never reach the fallback. Any exception, including
            // asString on a non-primitive element, becomes null.
            df?.parse(json.asString)
        } catch (ex: Exception) {
            null
        }
    }

    private fun trySerialize(
        df: DateFormat?,
        date: Date
    ): JsonElement? {
        return try {
            df?.format(date)?.let { JsonPrimitive(it) }
        } catch (ex: Exception) {
            null
        }
    }

    @Throws(JsonParseException::class)
    override fun deserialize(
        json: JsonElement,
        typeOfT: Type,
        context: JsonDeserializationContext
    ): Date? {
        var date = tryDeserialize(dateFormat, json)
        if (date == null) {
            date =
                tryDeserialize(
                    fallbackDateFormat,
                    json
                )
        }

        // Both formats failed. The exception is created only to print a stack trace, so the Date
        // field is left null and parsing carries on.
        if (date == null) {
            println(LOG_TAG + " I: " + "json: " + json)
            val em = Exception("Failed to deserialize null Date.")
            println(LOG_TAG + " E: " + "deserialize error")
            em.printStackTrace()
        }

        return date
    }

    override fun serialize(
        src: Date,
        typeOfSrc: Type,
        context: JsonSerializationContext
    ): JsonElement? {
        // The primary pattern is always written when it succeeds; the fallback is used here only
        // if formatting throws.
        var element =
            trySerialize(
                dateFormat,
                src
            )
        if (element == null) {
            element =
                trySerialize(
                    fallbackDateFormat,
                    src
                )
        }

        if (element == null) {
            println(LOG_TAG + " I: " + "Date: " + src)
            val e = Exception("Could not serialize date")
            println(LOG_TAG + " E: " + "serialize error")
            e.printStackTrace()
        }

        return element
    }
}
