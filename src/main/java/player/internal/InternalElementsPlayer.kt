/*
 * A BasePlayerView whose setAutoQuality asks the page's player script for automatic quality,
 * pairing a queued error callback with the evaluation callback.
 */
package player.internal

import android.content.Context
import app.models.CallbackEntry
import app.models.CallbackType
import com.quadator.connatixplayersdk.external.exceptions.ElementsAPIException
import com.quadator.connatixplayersdk.external.interfaces.ConnatixPlayerListener
import com.quadator.connatixplayersdk.external.models.ElementsConfig

/**
 * Adds Elements calls on top of BasePlayerView, whose queue and script evaluation it shares.
 */
internal class InternalElementsPlayer(
  context: Context,
  config: ElementsConfig,
  listener: ConnatixPlayerListener?,
) : BasePlayerView(context, config, listener) {

  /**
   * The error handler is queued before evaluating, so it is in place before the script can report
   * a failure.
   */
  internal fun setAutoQuality(onError: ((ElementsAPIException) -> Unit)?) {
    onError?.let { 
      // Without onError nothing is queued, so a failure has no listener to reach.
      jsConsoleListenerQueue.entries.add(QueueEntry(CallbackEntry(CallbackType.SET_AUTO_QUALITY, it)))
    }
    // The script runs whether or not onError was given; JsEvaluationCallback gets the same onError
    // and this player.
    evaluateScript(
      JsEvaluationCallback(
        onError = onError,
        player = this,
      ),
      script = "window.player.setAutoQuality();",
    )
  }
}
