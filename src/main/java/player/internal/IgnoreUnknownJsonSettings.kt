/*
 * Json builder action setting ignoreUnknownKeys, so extra fields no longer cause a decoding
 * exception.
 */
package player.internal

import kotlin.jvm.internal.Lambda
import kotlinx.serialization.json.JsonBuilder

internal class IgnoreUnknownJsonSettings : Lambda<Unit>(1), (JsonBuilder) -> Unit {
  override fun invoke(builder: JsonBuilder) {
    builder.ignoreUnknownKeys = true
  }

  companion object {
    val instance = IgnoreUnknownJsonSettings()
  }
}
