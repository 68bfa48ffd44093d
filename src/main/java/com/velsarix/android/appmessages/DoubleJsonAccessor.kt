/*
 * Reads a nullable double from a JSON object on each call. The key is looked up through a shared
 * ref, so later key changes apply, and the key must exist.
 */
package com.velsarix.android.appmessages

import kotlinx.serialization.builtins.nullable
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonObject
import kotlin.jvm.internal.Ref

class DoubleJsonAccessor(
    private val data: JsonObject,
    private val key: Ref.ObjectRef<String>
) : Function0<Double?> {

    override fun invoke(): Double? {
        return Json.decodeFromJsonElement(Double.serializer().nullable, data[key.element] as JsonElement)
    }
}
