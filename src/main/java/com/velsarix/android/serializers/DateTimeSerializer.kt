/*
 * Converts between Date and second-precision ISO-8601 text. Decoding picks a parser by length: a
 * string of up to 19 characters, such as "2024-01-02T03:04:05", goes to the shared UTC formatter,
 * and anything longer is taken to end in a six-character offset. Encoding always writes UTC with
 * no offset. Any decoding failure returns the current time instead of an error.
 */
package com.velsarix.android.serializers

import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale
import java.util.TimeZone
import kotlinx.serialization.KSerializer
import kotlinx.serialization.descriptors.PrimitiveKind
import kotlinx.serialization.descriptors.PrimitiveSerialDescriptor
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder

/**
 * Serializes a string into Date object according to ISO-8601 date-time format
 */

internal object DateTimeSerializer : KSerializer<Date> {
    val dateFormatter = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.US).apply {
        timeZone = TimeZone.getTimeZone("UTC")
    }

    override val descriptor: SerialDescriptor = PrimitiveSerialDescriptor("DateTime", PrimitiveKind.STRING)

    override fun deserialize(decoder: Decoder): Date {
        val stringDate = decoder.decodeString()

        return try {
            // Nineteen is the length of the pattern's output, so a longer string must end in
            // exactly six offset characters such as "-08:00", or the parse throws.
            if (stringDate.length > 19) {
                // The offset is cut off before parsing and applied as the formatter's time zone,
                // so "2024-01-02T03:04:05+05:30" is read in GMT+0530.
                val fmt = "yyyy-MM-dd'T'HH:mm:ss"
                val sdf = SimpleDateFormat(fmt, Locale.US)
                val tz = stringDate.substring(stringDate.length - 6)
                val date = stringDate.substring(0, stringDate.length - 6)
                val offsetZone = TimeZone.getTimeZone("GMT" + tz.replace(":", ""))
                sdf.timeZone = offsetZone

                val theDate = sdf.parse(date)
                val calendar = Calendar.getInstance()
                // Setting the calendar's zone keeps the same instant, so the returned Date equals
                // theDate.
                calendar.time = theDate
                calendar.timeZone = offsetZone
                calendar.time
            } else {
                dateFormatter.parse(stringDate)
            }
        } catch (_: Exception) {
            Date()
        }
    }

    override fun serialize(encoder: Encoder, value: Date) = encoder.encodeString(dateFormatter.format(value))
}
