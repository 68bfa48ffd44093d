package player.internal

/**
 * Flushes the Javascript Console listener queue once the result arrives, if a callback was given.
 */
class RemoveJsQueryTargetingCallback internal constructor(
    private val onError: ((Nothing) -> Unit)?,
    private val player: InternalElementsPlayer,
) : (String) -> Unit {
    /**
     * The result string is ignored. A null callback skips the flush.
     */
    override fun invoke(data: String) {
        if (onError != null) {
            player.jsConsoleListenerQueue.flush()
        }
    }
}
