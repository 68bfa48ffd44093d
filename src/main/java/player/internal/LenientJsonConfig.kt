/*
 * Json builder block that enables lenient parsing, accepting input such as unquoted strings.
 */
package player.internal

import kotlinx.serialization.json.JsonBuilder

internal val LenientJsonConfig: JsonBuilder.() -> Unit = {
    isLenient = true
}
