/*
 * Decodes a JavaScript evaluation result into a list of timeline integers and passes it to
 * onSuccess, or passes a wrapped decode error to onError. It then flushes the owner's console
 * listener queue.
 */
package player.internal

import com.quadator.connatixplayersdk.external.exceptions.PlayspaceAPIException
import kotlinx.serialization.json.Json

/**
 * Callback to decode the timeline array from a story's JSON.
 */
internal class PlaySpaceTimelineDecoder(
    private val onSuccess: (List<Int>) -> Unit,
    private val onError: ((PlayspaceAPIException) -> Unit)?,
    private val owner: InternalPlayer
) : (String) -> Unit
{
    override fun invoke(result: String) {
        // A literal "null" result skips both callbacks, but the queue is still flushed.
        if (result != "null") {
            try {
                // Unknown keys are ignored.
                val json = Json(from = Json.Default) { this.ignoreUnknownKeys = true }
                onSuccess(json.decodeFromString<List<Int>>(result))
            }
            catch (ex: Exception) {
                onError?.invoke(
                    PlayspaceAPIException.GetStoryTimelineDecodeError(
                        "InternalPlayspacePlayer",
                        ex
                    )
                )
            }
        }
        owner.jsConsoleListenerQueue.flush()
    }
}
