/*
 * Json builder action enabling lenient parsing only; unknown keys still make decoding fail.
 */
package player.internal

import kotlin.jvm.internal.Lambda
import kotlinx.serialization.json.JsonBuilder

internal class LenientOnlyJsonOptions : Lambda<Unit>(1), (JsonBuilder) -> Unit {
  override fun invoke(builder: JsonBuilder) {
    builder.isLenient = true
  }

  companion object {
    val instance = LenientOnlyJsonOptions()
  }
}
