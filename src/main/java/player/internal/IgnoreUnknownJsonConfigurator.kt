/*
 * Sets up the Json builder so decoding skips keys the target class does not have.
 */
package player.internal

import kotlinx.serialization.json.JsonBuilder

internal object IgnoreUnknownJsonConfigurator : (JsonBuilder) -> Unit {
    override fun invoke(builder: JsonBuilder) {
        builder.ignoreUnknownKeys = true
    }
}
