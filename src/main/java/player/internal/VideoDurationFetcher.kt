/*
 * Turns a script's text result into a Double for onSuccess.
 */
package player.internal

import com.quadator.connatixplayersdk.external.exceptions.ElementsAPIException

/**
 * "null" skips reporting; otherwise the result must parse as a Double or onError is called.
 */
internal class VideoDurationFetcher(
  private val onSuccess: (Double) -> Unit,
  private val onError: ((ElementsAPIException) -> Unit)?,
  private val player: InternalElementsPlayer,
) : (String) -> Unit {
  override fun invoke(result: String) {
    if (result != "null") {
      try {
        // For example, "12.5" gives 12.5, while text that is not a number throws and reaches
        // onError; exceptions from onSuccess land there too.
        onSuccess(result.toDouble())
      } catch (e: Exception) {
        onError?.invoke(ElementsAPIException.GetVideoDurationCastError("InternalElementsPlayer", e))
      }
    }
    player.jsConsoleListenerQueue.flush()
  }
}
