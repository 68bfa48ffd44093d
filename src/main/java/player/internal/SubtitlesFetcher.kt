/*
 * Decodes a JavaScript subtitles result into a list of Track using TrackSerializer with lenient,
 * unknown-key-tolerant parsing, passes it to onSuccess, and reports failures to onError; the
 * console queue is then flushed.
 */
package player.internal

import com.quadator.connatixplayersdk.external.models.Track

import app.models.TrackSerializer
import com.quadator.connatixplayersdk.external.exceptions.ElementsAPIException
import kotlin.jvm.internal.Lambda
import kotlinx.serialization.builtins.ListSerializer
import kotlinx.serialization.json.Json

internal class SubtitlesFetcher(
  private val onSuccess: (List<Track>) -> Unit,
  private val onError: ((ElementsAPIException) -> Unit)?,
  private val player: InternalElementsPlayer,
) : Lambda<Unit>(1),
  (String) -> Unit {
  override fun invoke(result: String) {
    // The literal "null" skips both handlers.
    if (result != "null") {
      try {
        val json = Json(builderAction = LenientJsonOptions.instance)
        // A result of "[]" yields an empty list for onSuccess; errors inside onSuccess are also
        // caught.
        onSuccess(json.decodeFromString(ListSerializer(TrackSerializer), result))
      } catch (e: Exception) {
        onError?.invoke(
          ElementsAPIException.GetSubtitlesDecodeError(
            "InternalElementsPlayer",
            e,
          ),
        )
      }
    }
    // Reached on every path.
    player.jsConsoleListenerQueue.flush()
  }
}
