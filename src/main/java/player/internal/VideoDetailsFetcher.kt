/*
 * Receives a script's text result, decodes it as JSON into VideoDetails and passes the result to
 * onSuccess.
 */
package player.internal

import com.quadator.connatixplayersdk.external.exceptions.ElementsAPIException
import com.quadator.connatixplayersdk.external.models.VideoDetails
import kotlinx.serialization.json.Json

/**
 * "null" skips reporting; otherwise the result is decoded to VideoDetails or onError is called.
 */
internal class VideoDetailsFetcher(
  private val onSuccess: (VideoDetails) -> Unit,
  private val onError: ((ElementsAPIException) -> Unit)?,
  private val player: InternalElementsPlayer,
) : (String) -> Unit {
  override fun invoke(result: String) {
    if (result != "null") {
      try {
        // A new Json instance is built on every call, set up by IgnoreUnknownJsonConfig.instance;
        // the try also covers onSuccess, so an exception it throws is reported as a decode error.
        onSuccess(Json(builderAction = IgnoreUnknownJsonConfig.instance).decodeFromString<VideoDetails>(result))
      } catch (e: Exception) {
        onError?.invoke(ElementsAPIException.GetVideoDetailsDecodeError("InternalElementsPlayer", e))
      }
    }
    // Reached on every path that returns normally, including a "null" result and a reported error.
    player.jsConsoleListenerQueue.flush()
  }
}
