/*
 * Decodes a JavaScript playlist result into PlaylistDetails, ignoring unknown keys, and hands it
 * to onSuccess; failures become GetPlaylistDetailsDecodeError for onError, and the console queue
 * is flushed afterwards.
 */
package player.internal

import com.quadator.connatixplayersdk.external.exceptions.ElementsAPIException
import com.quadator.connatixplayersdk.external.models.PlaylistDetails
import kotlin.jvm.internal.Lambda
import kotlinx.serialization.json.Json

internal class PlaylistDetailsFetcher(
  private val onSuccess: (PlaylistDetails) -> Unit,
  private val onError: ((ElementsAPIException) -> Unit)?,
  private val player: InternalElementsPlayer,
) : Lambda<Unit>(1),
  (String) -> Unit {
  override fun invoke(result: String) {
    // A "null" result skips decoding and both handlers.
    if (result != "null") {
      try {
        val json = Json(builderAction = IgnoreUnknownJsonConfig.instance)
        val jsonObject = json.decodeFromString<PlaylistDetails>(result)
        // Exceptions thrown by onSuccess land in the catch as well.
        onSuccess(jsonObject)
      } catch (e: Exception) {
        onError?.invoke(
          ElementsAPIException.GetPlaylistDetailsDecodeError(
            "InternalElementsPlayer",
            e,
          ),
        )
      }
    }
    // Flushes whether decoding succeeded, failed or was skipped.
    player.jsConsoleListenerQueue.flush()
  }
}
