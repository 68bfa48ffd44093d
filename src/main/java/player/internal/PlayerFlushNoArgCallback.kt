/*
 * Handles a JavaScript result for a BasePlayerView by flushing its console listener queue; the
 * result is ignored.
 */
package player.internal

import kotlin.jvm.internal.Lambda

internal class PlayerFlushNoArgCallback(
  callback: ((String) -> Unit)?,
  private val player: BasePlayerView,
) : Lambda<Unit>(1),
  (String) -> Unit {

  /**
   * The flush only happens when callbackToCall is non-null.
   */
  override fun invoke(result: String) {
    if (callbackToCall != null) {
      player.jsConsoleListenerQueue.flush()
    }
  }

  val callbackToCall = callback
}
