/*
 * Parses a float string into a volume for successCallback. Unparsable text goes to the optional
 * errorCallback. The host's jsConsoleListenerQueue is released afterwards.
 */
package player.internal

import com.quadator.connatixplayersdk.external.exceptions.BaseAPIException

internal class VolumeParser(
    private val successCallback: (volume: Float) -> Unit,
    private val errorCallback: ((errorThrowable: BaseAPIException) -> Unit)?,
    private val host: BasePlayerView
) : (String) -> Unit {
    /**
     * The literal "null" skips both callbacks.
     */
    override fun invoke(result: String) {
        if (result != "null") {
            try {
                // For example "0.5" yields 0.5f, while "loud" makes toFloat throw a
                // NumberFormatException, which is passed on as the cause.
                successCallback(result.toFloat())
            } catch (ex: Exception) {
                errorCallback?.invoke(BaseAPIException.GetVolumeCastError("InternalConnatixPlayer", ex)
                )
            }
        }

        host.jsConsoleListenerQueue.release()
    }
}
