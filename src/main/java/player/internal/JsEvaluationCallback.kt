package player.internal

/**
 * Internal class to handle Javascript evaluation callback.
 * Flushes the internal Javascript Console listener queue after evaluation completes.
 */
internal class JsEvaluationCallback internal constructor(
    private val onError: ((Nothing) -> Unit)?,
    private val player: InternalElementsPlayer,
) : (String) -> Unit {
    /**
     * The result is ignored, and the callback is not called. The flush happens only for a non-null
     * callback.
     */
    override fun invoke(data: String) {
        if (onError != null) {
            player.jsConsoleListenerQueue.flush()
        }
    }
}
