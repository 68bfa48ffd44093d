/*
 * Converts an integer string into a VideoQuality for successCallback. Unlike the other parsers
 * here, a "null" result is reported as an error. The host's jsConsoleListenerQueue is released
 * afterwards either way.
 */
package player.internal

import com.quadator.connatixplayersdk.external.exceptions.BaseAPIException
import com.quadator.connatixplayersdk.external.models.VideoQuality

internal class VideoQualityParser(
    private val successCallback: (videoQuality: VideoQuality) -> Unit,
    private val errorCallback: ((errorThrowable: BaseAPIException) -> Unit)?,
    private val host: BasePlayerView
) : (String) -> Unit {
    override fun invoke(result: String) {
        if (result != "null") {
            try {
                // For example "2" gives VideoQuality.fromInt(2). "x" makes toInt throw and is
                // reported as a cast error with its cause.
                successCallback(VideoQuality.fromInt(result.toInt()))
            } catch (ex: Exception) {
                errorCallback?.invoke(
                    BaseAPIException.GetQualityCastError(
                        "InternalConnatixPlayer",
                        ex
                    )
                )
            }
        } else {
            errorCallback?.invoke(
                BaseAPIException.GetQualityPlayspaceImageStoryError(
                    "InternalConnatixPlayer"
                )
            )
        }

        host.jsConsoleListenerQueue.release()
    }
}
