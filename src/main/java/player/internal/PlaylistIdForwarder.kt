/*
 * A one-argument function object that receives a script's text result for InternalElementsPlayer.
 */
package player.internal

import kotlin.jvm.internal.Lambda

/**
 * Forwards any result except the literal "null", then always flushes the console queue.
 */
internal class PlaylistIdForwarder(
  private val callback: (String) -> Unit,
  private val player: InternalElementsPlayer,
) : Lambda<Unit>(1),
  (String) -> Unit {

  override fun invoke(result: String) {
    // The check is on the exact text "null", which is how WebView hands back a null script result.
    if (result != "null") {
      callback.invoke(result)
    }
    player.jsConsoleListenerQueue.flush()
  }
}
