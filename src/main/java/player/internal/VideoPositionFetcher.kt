/*
 * Parses a JavaScript playback position into a Double for onSuccess, wraps failures as
 * GetVideoCurrentPositionCastError for onError, then flushes the console queue.
 */
package player.internal

import com.quadator.connatixplayersdk.external.exceptions.ElementsAPIException
import kotlin.jvm.internal.Lambda

internal class VideoPositionFetcher(
  private val onSuccess: (Double) -> Unit,
  private val onError: ((ElementsAPIException) -> Unit)?,
  private val player: InternalElementsPlayer,
) : Lambda<Unit>(1),
  (String) -> Unit {
  override fun invoke(result: String) {
    if (result != "null") {
      try {
        // "12.5" gives 12.5; non-numeric text such as "abc" throws NumberFormatException and goes
        // to onError.
        onSuccess(result.toDouble())
      } catch (e: Exception) {
        onError?.invoke(
          ElementsAPIException.GetVideoCurrentPositionCastError(
            "InternalElementsPlayer",
            e,
          ),
        )
      }
    }
    // Flushes even for "null" or failed results.
    player.jsConsoleListenerQueue.flush()
  }
}
