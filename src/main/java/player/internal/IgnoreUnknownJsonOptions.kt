/*
 * Builder action for a Json instance that skips unknown keys; PlayerSizeFetcher decodes PlayerSize
 * with it.
 */
package player.internal

import kotlin.jvm.internal.Lambda
import kotlinx.serialization.json.JsonBuilder

internal class IgnoreUnknownJsonOptions : Lambda<Unit>(1), (JsonBuilder) -> Unit {
  override fun invoke(builder: JsonBuilder) {
    builder.ignoreUnknownKeys = true
  }

  companion object {
    val instance = IgnoreUnknownJsonOptions()
  }
}
