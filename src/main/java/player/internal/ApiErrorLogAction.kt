/*
 * Shared function object that logs a player API exception's message at error level under the
 * InternalConnatixPlayer tag.
 */
package player.internal

import com.quadator.connatixplayersdk.external.exceptions.BaseAPIException
import kotlin.jvm.internal.Lambda

internal class ApiErrorLogAction : Lambda<Unit>(1), (BaseAPIException) -> Unit {
  override fun invoke(exception: BaseAPIException) {
    Logger.log(LogLevel.ERROR, "InternalConnatixPlayer", exception.message)
  }

  companion object {
    /**
     * One reusable instance, handed to updateConnectionType by NetworkStateCallback.onLost.
     */
    val instance = ApiErrorLogAction()
  }
}
