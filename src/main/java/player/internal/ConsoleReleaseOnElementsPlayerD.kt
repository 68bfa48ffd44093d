/*
 * Releases the InternalElementsPlayer host's jsConsoleListenerQueue only when a callback exists,
 * ignoring the result string.
 */
package player.internal

internal class ConsoleReleaseOnElementsPlayerD(
    private val callback: ((result: String?) -> Unit)?,
    private val host: InternalElementsPlayer
) : (String) -> Unit {
    override fun invoke(result: String) {
        if (callback != null) {
            host.jsConsoleListenerQueue.release()
        }
    }
}
