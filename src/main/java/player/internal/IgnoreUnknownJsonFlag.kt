/*
 * Json builder action that turns on ignoreUnknownKeys, so unexpected fields in decoded JSON are
 * skipped.
 */
package player.internal

import kotlin.jvm.internal.Lambda
import kotlinx.serialization.json.JsonBuilder

internal class IgnoreUnknownJsonFlag : Lambda<Unit>(1), (JsonBuilder) -> Unit {
  override fun invoke(builder: JsonBuilder) {
    builder.ignoreUnknownKeys = true
  }

  companion object {
    val instance = IgnoreUnknownJsonFlag()
  }
}
