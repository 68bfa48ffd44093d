/*
 * Forwards the script result to the callback, turning the literal "null" into a Kotlin null. Then
 * releases the host's jsConsoleListenerQueue.
 */
package player.internal

/**
 * Parser for the string based callbacks
 */
internal class StringResultForwarder(
    private val callback: (result: String?) -> Unit,
    private val host: BasePlayerView
) : (String) -> Unit {
    override fun invoke(result: String) {
        if (result != "null") {
            callback.invoke(result)
        } else {
            callback.invoke(null)
        }

        host.jsConsoleListenerQueue.release()
    }
}
