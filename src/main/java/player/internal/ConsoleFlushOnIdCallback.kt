/*
 * Result handler that ignores the returned string and may flush the player's console listener
 * queue.
 */
package player.internal

import kotlin.jvm.internal.Lambda

internal class ConsoleFlushOnIdCallback(
  callback: ((String) -> Unit)?,
  private val player: InternalElementsPlayer,
) : Lambda<Unit>(1),
  (String) -> Unit {

  /**
   * Nothing is flushed when no callback was given.
   */
  override fun invoke(result: String) {
    if (callbackToCall != null) {
      player.jsConsoleListenerQueue.flush()
    }
  }

  val callbackToCall = callback
}
