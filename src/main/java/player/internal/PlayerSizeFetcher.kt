/*
 * Turns a JavaScript size result into a PlayerSize: the JSON is decoded while ignoring unknown
 * keys and passed to onSuccess, and any failure reaches onError as GetSizeDecodeError.
 */
package player.internal

import com.quadator.connatixplayersdk.external.exceptions.ElementsAPIException
import com.quadator.connatixplayersdk.external.models.PlayerSize
import kotlin.jvm.internal.Lambda
import kotlinx.serialization.json.Json

internal class PlayerSizeFetcher(
  private val onSuccess: (PlayerSize) -> Unit,
  private val onError: ((ElementsAPIException) -> Unit)?,
  private val player: InternalElementsPlayer,
) : Lambda<Unit>(1),
  (String) -> Unit {
  override fun invoke(result: String) {
    // The literal string "null" means no value, so neither handler runs.
    if (result != "null") {
      try {
        val json = Json(builderAction = IgnoreUnknownJsonOptions.instance)
        val jsonObject = json.decodeFromString<PlayerSize>(result)
        // An exception thrown inside onSuccess is also caught and reported as a decode error.
        onSuccess(jsonObject)
      } catch (e: Exception) {
        onError?.invoke(
          ElementsAPIException.GetSizeDecodeError(
            "InternalElementsPlayer",
            e,
          ),
        )
      }
    }
    // Runs on every path, including "null" and error results.
    player.jsConsoleListenerQueue.flush()
  }
}
