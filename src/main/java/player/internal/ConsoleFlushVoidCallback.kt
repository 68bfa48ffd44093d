/*
 * Result handler for JavaScript calls that flushes the player's console listener queue, ignoring
 * the result.
 */
package player.internal

import kotlin.jvm.internal.Lambda

internal class ConsoleFlushVoidCallback(
  callback: ((String) -> Unit)?,
  private val player: InternalElementsPlayer,
) : Lambda<Unit>(1),
  (String) -> Unit {

  /**
   * Flushes only when callbackToCall is non-null.
   */
  override fun invoke(result: String) {
    if (callbackToCall != null) {
      player.jsConsoleListenerQueue.flush()
    }
  }

  val callbackToCall = callback
}
