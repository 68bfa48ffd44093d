/*
 * Turns a script's text result into an Int for onSuccess.
 */
package player.internal

import com.quadator.connatixplayersdk.external.exceptions.ElementsAPIException

/**
 * "null" skips reporting; otherwise the result must parse as an Int or onError is called.
 */
internal class VideoIndexFetcher(
  private val onSuccess: (Int) -> Unit,
  private val onError: ((ElementsAPIException) -> Unit)?,
  private val player: InternalElementsPlayer,
) : (String) -> Unit {
  override fun invoke(result: String) {
    if (result != "null") {
      try {
        // toInt accepts only whole-number text: "3" gives 3, but "3.0" throws
        // NumberFormatException and is reported as GetVideoIndexCastError.
        onSuccess(result.toInt())
      } catch (e: Exception) {
        onError?.invoke(ElementsAPIException.GetVideoIndexCastError("InternalElementsPlayer", e))
      }
    }
    player.jsConsoleListenerQueue.flush()
  }
}
