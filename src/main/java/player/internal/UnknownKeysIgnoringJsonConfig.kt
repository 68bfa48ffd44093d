/*
 * Json builder block that makes decoding skip keys with no matching property.
 */
package player.internal

import kotlinx.serialization.json.JsonBuilder

internal val UnknownKeysIgnoringJsonConfig: JsonBuilder.() -> Unit = {
    ignoreUnknownKeys = true
}
