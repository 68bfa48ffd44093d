package com.velsarix.android.appmessages

import kotlin.jvm.internal.Ref
import kotlinx.serialization.builtins.nullable
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonObject

/**
 * Decodes the nullable number stored in [json] under the current key of [path].
 *
 * @return - the number or null
 */
internal class WidthPathReader(
    private val json: JsonObject,
    private val path: Ref.ObjectRef<String?>
) : () -> Double? {
    override fun invoke(): Double? = Json.decodeFromJsonElement(
        deserializer = Double.serializer().nullable,
        element = json[path.element!!]!!
    )
}
