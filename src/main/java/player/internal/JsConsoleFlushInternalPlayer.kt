package player.internal

/**
 * Flushes the internal Javascript Console listener queue after evaluation completes.
 */
internal class JsConsoleFlushInternalPlayer(
    private val callback: ((data: String?) -> Unit)?,
    private val owner: InternalPlayer,
) : (String) -> Unit {
    /**
     * The data is ignored. The queue is flushed only when a callback was supplied.
     */
    override fun invoke(data: String) {
        if (callback != null) {
            owner.jsConsoleListenerQueue.flush()
        }
    }
}
