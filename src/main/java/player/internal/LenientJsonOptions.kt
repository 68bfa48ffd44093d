/*
 * Json builder action that accepts loosely formatted input and ignores unknown keys;
 * SubtitlesFetcher decodes tracks with it.
 */
package player.internal

import kotlin.jvm.internal.Lambda
import kotlinx.serialization.json.JsonBuilder

internal class LenientJsonOptions : Lambda<Unit>(1), (JsonBuilder) -> Unit {
  override fun invoke(builder: JsonBuilder) {
    builder.isLenient = true
    builder.ignoreUnknownKeys = true
  }

  companion object {
    val instance = LenientJsonOptions()
  }
}
