/*
 * Decodes a JSON string into a SessionDataConfig for successCallback. Decoding failures, with
 * their cause, go through the optional errorCallback. The host's jsConsoleListenerQueue is
 * released on every path.
 */
package player.internal

import com.quadator.connatixplayersdk.external.exceptions.BaseAPIException
import com.quadator.connatixplayersdk.external.models.SessionDataConfig

import kotlinx.serialization.json.Json

internal class SessionDataConfigDecoder(
    private val successCallback: (sessionDataConfig: SessionDataConfig) -> Unit,
    private val errorCallback: ((errorThrowable: BaseAPIException) -> Unit)?,
    private val host: BasePlayerView
) : (String) -> Unit {
    override fun invoke(result: String) {
        // The literal "null" calls neither callback.
        if (result != "null") {
            try {
                // A new Json instance is built per call. UnknownKeysIgnoringJsonConfigAlt lets
                // keys absent from SessionDataConfig be skipped rather than fail decoding.
                val json = Json {
                    UnknownKeysIgnoringJsonConfigAlt()
                }

                val configResult: SessionDataConfig = json.decodeFromString(result)
                successCallback(configResult)
            } catch (ex: Exception) {
                errorCallback?.invoke(
                    BaseAPIException.GetSessionDataConfigDecodeError(
                        "InternalConnatixPlayer",
                        ex
                    )
                )
            }
        }

        host.jsConsoleListenerQueue.release()
    }
}
