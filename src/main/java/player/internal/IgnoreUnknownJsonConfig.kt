/*
 * Json builder action that makes decoding skip unknown keys instead of failing;
 * PlaylistDetailsFetcher uses it.
 */
package player.internal

import kotlin.jvm.internal.Lambda
import kotlinx.serialization.json.JsonBuilder

internal class IgnoreUnknownJsonConfig : Lambda<Unit>(1), (JsonBuilder) -> Unit {
  override fun invoke(builder: JsonBuilder) {
    builder.ignoreUnknownKeys = true
  }

  companion object {
    val instance = IgnoreUnknownJsonConfig()
  }
}
