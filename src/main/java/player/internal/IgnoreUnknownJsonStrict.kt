/*
 * Json builder action that only enables ignoreUnknownKeys, letting decoding pass over fields
 * absent from the model.
 */
package player.internal

import kotlin.jvm.internal.Lambda
import kotlinx.serialization.json.JsonBuilder

internal class IgnoreUnknownJsonStrict : Lambda<Unit>(1), (JsonBuilder) -> Unit {
  override fun invoke(builder: JsonBuilder) {
    builder.ignoreUnknownKeys = true
  }

  companion object {
    val instance = IgnoreUnknownJsonStrict()
  }
}
