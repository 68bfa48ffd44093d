/*
 * Function object that writes a BaseAPIException's message to the error log, tagged
 * InternalConnatixPlayer.
 */
package player.internal

import com.quadator.connatixplayersdk.external.exceptions.BaseAPIException
import kotlin.jvm.internal.Lambda

internal class ApiErrorLogger : Lambda<Unit>(1), (BaseAPIException) -> Unit {
  override fun invoke(exception: BaseAPIException) {
    Logger.log(LogLevel.ERROR, "InternalConnatixPlayer", exception.message)
  }

  companion object {
    /**
     * Single shared instance, passed to updateConnectionType by NetworkStateCallback.onAvailable.
     */
    val instance = ApiErrorLogger()
  }
}
