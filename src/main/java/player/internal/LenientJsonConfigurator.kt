/*
 * Sets up the Json builder to turn on lenient parsing of loosely formed JSON.
 */
package player.internal

import kotlinx.serialization.json.JsonBuilder

internal object LenientJsonConfigurator : (JsonBuilder) -> Unit {
    override fun invoke(builder: JsonBuilder) {
        builder.isLenient = true
    }
}
