/*
 * Wraps a JSON primitive as a typed value, which toValue returns unwrapped.
 */
package com.velsarix.android.models

import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.booleanOrNull
import kotlinx.serialization.json.contentOrNull
import kotlinx.serialization.json.doubleOrNull
import kotlinx.serialization.json.jsonPrimitive
import kotlinx.serialization.json.longOrNull

sealed class PNMetaValue(
    val v: Any?,
) {
    fun toValue() = v

    data class str(val value: String) : PNMetaValue(value)

    data class bool(val value: Boolean) : PNMetaValue(value)

    data class double(val value: Double) : PNMetaValue(value)

    data class long(val value: Long) : PNMetaValue(value)

    companion object {
        fun fromValue(value: JsonElement) =
            value.jsonPrimitive.run {
                // Types are tried as Boolean, Long, Double, then text. So 3 gives long, 3.5 gives
                // double, and "yes" gives str. JSON null reaches the throw, and arrays or objects
                // fail in jsonPrimitive.
                booleanOrNull?.let { bool(it) }
                    ?: longOrNull?.let { long(it) }
                    ?: doubleOrNull?.let { double(it) }
                    ?: contentOrNull?.let { str(it) }
                    ?: throw ValueTypeUnsupported(contentOrNull)
            }
    }
}
