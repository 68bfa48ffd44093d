/*
 * Json builder block that enables lenient parsing and skips JSON keys the target class lacks.
 */
package player.internal

import kotlinx.serialization.ExperimentalSerializationApi
import kotlinx.serialization.json.JsonBuilder

@OptIn(ExperimentalSerializationApi::class)
internal val LenientUnknownKeysJsonConfig: JsonBuilder.() -> Unit = {
    isLenient = true
    ignoreUnknownKeys = true
}
