/*
 * Parses a JavaScript result string into a story position for onSuccess, then flushes the player's
 * console listener queue.
 */
package player.internal

import com.quadator.connatixplayersdk.external.exceptions.PlayspaceAPIException

internal class StoryPositionParser(
    private val onSuccess: (Int) -> Unit,
    private val onError: ((PlayspaceAPIException) -> Unit)?,
    private val player: InternalPlayer
) : (String) -> Unit {
    override fun invoke(positionString: String) {
        if (positionString != "null") {
            try {
                // "3" gives 3, while "3.5" or an empty string throws and is reported to onError as
                // a cast error.
                onSuccess(positionString.toInt())
            } catch (e: Exception) {
                onError?.invoke(PlayspaceAPIException.GetStoryPositionCastError("InternalPlayspacePlayer", e))
            }
        }
        player.jsConsoleListenerQueue.flush()
    }
}
