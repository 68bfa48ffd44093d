/*
 * Turns an integer string into a ConnectionType for successCallback. Parse failures go to the
 * optional errorCallback. The host's jsConsoleListenerQueue is released afterwards in every case.
 */
package player.internal

import com.quadator.connatixplayersdk.external.exceptions.BaseAPIException
import com.quadator.connatixplayersdk.external.models.ConnectionType

internal class ConnectionTypeParser(
    private val successCallback: (connectionType: ConnectionType) -> Unit,
    private val errorCallback: ((errorThrowable: BaseAPIException) -> Unit)?,
    private val host: BasePlayerView
) : (String) -> Unit {
    override fun invoke(result: String) {
        // The literal text "null" invokes neither callback.
        if (result != "null") {
            try {
                // For example "2" becomes ConnectionType.fromInt(2), while "abc" makes toInt
                // throw. The error then passed on carries no cause.
                successCallback(ConnectionType.fromInt(result.toInt()))
            } catch (ex: Exception) {
                errorCallback?.invoke(
                    BaseAPIException.GetConnectionTypeCastError(
                        "InternalConnatixPlayer"
                    )
                )
            }
        }

        // Runs on every path, including "null" and failures.
        host.jsConsoleListenerQueue.release()
    }
}
