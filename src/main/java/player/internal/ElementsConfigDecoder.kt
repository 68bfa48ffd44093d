/*
 * Decodes a JSON string into an ElementsConfig for successCallback. Decoding failures, with their
 * cause, go through the optional errorCallback. The host's jsConsoleListenerQueue is released in
 * every case.
 */
package player.internal

import com.quadator.connatixplayersdk.external.exceptions.ElementsAPIException
import com.quadator.connatixplayersdk.external.models.ElementsConfig

import kotlinx.serialization.json.Json

internal class ElementsConfigDecoder(
    private val successCallback: (apiConfig: ElementsConfig) -> Unit,
    private val errorCallback: ((errorThrowable: ElementsAPIException) -> Unit)?,
    private val host: InternalElementsPlayer
) : (String) -> Unit {
    override fun invoke(result: String) {
        // The literal "null" calls neither callback.
        if (result != "null") {
            try {
                // A fresh Json instance is built on each call. Applying
                // UnknownKeysIgnoringJsonConfig lets keys with no ElementsConfig property be
                // skipped instead of failing.
                val json = Json {
                    UnknownKeysIgnoringJsonConfig()
                }

                val configResult: ElementsConfig = json.decodeFromString(result)
                successCallback(configResult)
            } catch (ex: Exception) {
                errorCallback?.invoke(
                    ElementsAPIException.GetApiConfigDecodeError(
                        "InternalElementsPlayer",
                        ex
                    )
                )
            }
        }

        host.jsConsoleListenerQueue.release()
    }
}
