/*
 * Takes a JavaScript result string, decodes it into a list of StoryMetadata and hands that list to
 * onSuccess, then flushes the player's console listener queue.
 */
package player.internal

import com.quadator.connatixplayersdk.external.exceptions.PlayspaceAPIException
import com.quadator.connatixplayersdk.external.models.StoryMetadata
import kotlinx.serialization.json.Json

internal class StoryMetadataDecoder(
    private val onSuccess: (List<StoryMetadata>) -> Unit,
    private val onError: ((PlayspaceAPIException) -> Unit)?,
    private val player: InternalPlayer
) : (String) -> Unit {
    override fun invoke(metadataString: String) {
        // A literal "null" result calls neither onSuccess nor onError, but the queue is still
        // flushed.
        if (metadataString != "null") {
            try {
                val json = Json(builderAction = StoryMetadataJsonConfigurator)
                // An exception from decoding or from onSuccess itself reaches onError as a decode
                // error.
                onSuccess(json.decodeFromString<List<StoryMetadata>>(metadataString))
            } catch (e: Exception) {
                onError?.invoke(PlayspaceAPIException.GetStoryMetadataDecodeError("InternalPlayspacePlayer", e))
            }
        }
        player.jsConsoleListenerQueue.flush()
    }
}
