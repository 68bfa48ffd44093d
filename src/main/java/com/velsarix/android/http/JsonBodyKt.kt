/*
 * Wraps a JSON element's serialized text as a byte request body.
 */
package com.velsarix.android.http

import kotlinx.serialization.json.JsonElement

fun toContent(content: JsonElement): ByteArrayBody {
    return ByteArrayBody(content.toString().toByteArray())
}
