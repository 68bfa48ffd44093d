/*
 * Converts a JavaScript viewability result to a Boolean for onSuccess, reports failures through
 * onError, then flushes the player's console queue.
 */
package player.internal

import com.quadator.connatixplayersdk.external.exceptions.BaseAPIException
import kotlin.jvm.internal.Lambda

internal class IsViewableFetcher(
  private val onSuccess: (Boolean) -> Unit,
  private val onError: ((BaseAPIException) -> Unit)?,
  private val player: BasePlayerView,
) : Lambda<Unit>(1),
  (String) -> Unit {
  override fun invoke(result: String) {
    // A literal "null" result runs neither handler but still reaches the flush.
    if (result != "null") {
      try {
        // toBoolean gives true only for "true" in any case, so "1" becomes false.
        onSuccess(result.toBoolean())
      } catch (e: Exception) {
        onError?.invoke(
          BaseAPIException.IsViewableCastError(
            "InternalConnatixPlayer",
          ),
        )
      }
    }
    player.jsConsoleListenerQueue.flush()
  }
}
