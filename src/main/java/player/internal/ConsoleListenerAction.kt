/*
 * A callback that flushes the player's pending-callback queue when a completion is set; the
 * evaluated string is ignored.
 */
package player.internal

internal class ConsoleListenerAction(
    val completion: ((String) -> Unit)?,
    val player: InternalElementsPlayer
) : ((String) -> Unit) {
    override fun invoke(p1: String) {
        completion?.let { player.jsConsoleListenerQueue.flush() }
    }
}
