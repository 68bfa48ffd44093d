/*
 * Result handler for a BasePlayerView that ignores the string and flushes the console listener
 * queue.
 */
package player.internal

import kotlin.jvm.internal.Lambda

internal class PlayerFlushStringCallback(
  callback: ((String) -> Unit)?,
  private val player: BasePlayerView,
) : Lambda<Unit>(1),
  (String) -> Unit {

  /**
   * Skips the flush when no callback was supplied.
   */
  override fun invoke(result: String) {
    if (callbackToCall != null) {
      player.jsConsoleListenerQueue.flush()
    }
  }

  val callbackToCall = callback
}
