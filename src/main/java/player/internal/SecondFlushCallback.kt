/*
 * Ignores its string argument and flushes the player's console listener queue only when a callback
 * is present.
 */
package player.internal

internal class SecondFlushCallback(
    private val callback: ((Any) -> Unit)?,
    private val player: BasePlayerView
) : (String) -> Unit {
    override fun invoke(unused: String) {
        if (callback != null) {
            player.jsConsoleListenerQueue.flush()
        }
    }
}
