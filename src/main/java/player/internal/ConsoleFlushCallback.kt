package player.internal

import kotlin.jvm.internal.Lambda

/**
 * Flushes the console listener queue when the script returns, but only if a callback was given.
 */
internal class ConsoleFlushCallback(
  callback: ((String) -> Unit)?,
  private val player: InternalElementsPlayer,
) : Lambda<Unit>(1),
  (String) -> Unit {

  // The queue only holds an entry when a callback was registered, so flush only then.
  override fun invoke(result: String) {
    if (callbackToCall != null) {
      player.jsConsoleListenerQueue.flush()
    }
  }

  val callbackToCall = callback
}
