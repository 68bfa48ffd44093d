package player.internal

/**
 * Flushes the internal Javascript Console listener queue after evaluation completes.
 */
internal class JsConsoleFlushPlayer(
    private val callback: ((data: String?) -> Unit)?,
    private val player: BasePlayerView,
) : (String) -> Unit {
    /**
     * The data is ignored. The queue is flushed only when a callback was supplied.
     */
    override fun invoke(data: String) {
        if (callback != null) {
            player.jsConsoleListenerQueue.flush()
        }
    }
}
