/*
 * Ignores the JavaScript result and flushes the host's console listener queue only when a callback
 * was supplied.
 */
package player.internal

internal class SecondStateFlushCallback(
    private val callback: ((Any) -> Unit)?,
    private val host: PlayerViewImpl
) : (String) -> Unit {
    override fun invoke(unused: String) {
        if (callback != null) {
            host.jsConsoleListenerQueue.flush()
        }
    }
}
