/*
 * Decodes a JSON array of integers into a list of VideoQuality values for successCallback.
 * Failures are sorted into cast and decode errors for the optional errorCallback. The host's
 * jsConsoleListenerQueue is released on every path.
 */
package player.internal

import com.quadator.connatixplayersdk.external.exceptions.ElementsAPIException
import com.quadator.connatixplayersdk.external.models.VideoQuality

import kotlinx.serialization.json.Json

internal class VideoQualityListDecoder(
    private val successCallback: (qualityList: List<VideoQuality>) -> Unit,
    private val errorCallback: ((errorThrowable: ElementsAPIException) -> Unit)?,
    private val host: InternalElementsPlayer
) : (String) -> Unit {
    override fun invoke(result: String) {
        // The literal "null" calls neither callback.
        if (result != "null") {
            try {
                val json = Json {
                    // Lenient parsing plus ignored unknown keys, built fresh on each call.
                    LenientUnknownKeysJsonConfig()
                }

                val configResult: List<Int> = json.decodeFromString(result)

                // For example "[1, 3]" decodes to listOf(1, 3), and each entry then goes through
                // VideoQuality.fromInt. An empty array yields an empty list.
                val convertedResult: List<VideoQuality> = configResult.map {
                    VideoQuality.fromInt(it)
                }
                successCallback(convertedResult)
            } catch (ex: Exception) {
                // NoSuchElementException becomes a cast error. Any other exception, such as from
                // malformed JSON, becomes a decode error. Both carry the original exception.
                if (ex is NoSuchElementException) {
                    errorCallback?.invoke(
                        ElementsAPIException.GetAvailableQualitiesCastError(
                            "InternalElementsPlayer",
                            ex
                        )
                    )
                } else {
                    errorCallback?.invoke(
                        ElementsAPIException.GetAvailableQualitiesDecodeError(
                            "InternalElementsPlayer",
                            ex
                        )
                    )
                }
            }
        }

        host.jsConsoleListenerQueue.release()
    }
}
