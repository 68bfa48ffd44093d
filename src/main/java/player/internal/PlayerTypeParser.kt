/*
 * Turns an integer string into a PlayerType for successCallback. Parsing failures go to the
 * optional errorCallback. The host's jsConsoleListenerQueue is always released afterwards.
 */
package player.internal

import com.quadator.connatixplayersdk.external.exceptions.ElementsAPIException
import com.quadator.connatixplayersdk.external.models.PlayerType

internal class PlayerTypeParser(
    private val successCallback: (playerType: PlayerType) -> Unit,
    private val errorCallback: ((errorThrowable: ElementsAPIException) -> Unit)?,
    private val host: InternalElementsPlayer
) : (String) -> Unit {
    override fun invoke(result: String) {
        // The literal "null" invokes neither callback.
        if (result != "null") {
            try {
                // "1" becomes PlayerType.fromInt(1). Non-integer text makes toInt throw, and the
                // error passed on carries no cause.
                successCallback(PlayerType.fromInt(result.toInt()))
            } catch (ex: Exception) {
                errorCallback?.invoke(
                    ElementsAPIException.GetPlayerTypeCastError(
                        "InternalElementsPlayer"
                    )
                )
            }
        }

        host.jsConsoleListenerQueue.release()
    }
}
