/*
 * Exposes a scripted story player as a public API by wrapping one InternalPlayer, which is also
 * the view that hosts the player. Most query and command methods do two things in order. First
 * they add a QueueEntry to the player's jsConsoleListenerQueue, carrying the action and the
 * caller's error callback. Then they run a `window.player.*` JavaScript call through
 * evaluateScript, with a parser or callback object that turns the script's result into onResult.
 * Playback, event, macro and ad-break methods, and the shared properties, are passed straight to
 * InternalPlayer, so all state lives there.
 */
package com.quadator.connatixplayersdk.external

import android.content.Context
import android.os.Handler
import android.os.HandlerThread
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import com.quadator.connatixplayersdk.external.exceptions.BaseAPIException
import com.quadator.connatixplayersdk.external.exceptions.PlayspaceAPIException
import com.quadator.connatixplayersdk.external.interfaces.BaseAPI
import com.quadator.connatixplayersdk.external.interfaces.ConnatixPlayerListener
import com.quadator.connatixplayersdk.external.interfaces.EventsAPI
import com.quadator.connatixplayersdk.external.interfaces.PlayspaceAPI
import com.quadator.connatixplayersdk.external.models.ConnectionType
import com.quadator.connatixplayersdk.external.models.EventType
import com.quadator.connatixplayersdk.external.models.LineItemMetadata
import com.quadator.connatixplayersdk.external.models.ObstructionPurpose
import com.quadator.connatixplayersdk.external.models.PlayerEvent
import com.quadator.connatixplayersdk.external.models.PlayspaceConfig
import com.quadator.connatixplayersdk.external.models.SessionDataConfig
import com.quadator.connatixplayersdk.external.models.StoryLayout
import com.quadator.connatixplayersdk.external.models.StoryMetadata
import com.quadator.connatixplayersdk.external.models.VideoQuality
import player.internal.AdvertisingIdTask
import player.ApiConfigParser
import player.internal.ConnectionTypeParser
import player.CtaLabelCallback
import player.DisableAdvertisingCallback
import player.EnableAdvertisingCallback
import player.internal.InternalPlayer
import player.internal.IsViewableFetcher
import player.LayoutParser
import player.internal.QueueEntry
import player.internal.SessionDataConfigDecoder
import player.SetLayoutCallback
import player.SetStoryPositionCallback
import player.StoryIdParser
import player.internal.StoryMetadataDecoder
import player.internal.StoryPositionParser
import player.StoryTimelineParser
import player.internal.VideoQualityParser
import player.internal.VolumeParser
import actions.ApiAction
import actions.ApiPendingCallback
import app.models.JsAction
import app.models.PendingCallback
import org.json.JSONObject
import java.lang.ref.WeakReference

/**
 * Holds no state of its own besides the wrapped player. Every override either builds a script here
 * or forwards to InternalPlayer, so two PlayspacePlayer instances never share state.
 */
class PlayspacePlayer(
        context: Context,
        config: PlayspaceConfig,
        listener: ConnatixPlayerListener?
) : BaseAPI, PlayspaceAPI, EventsAPI {

  /**
   * Created once per instance from the constructor arguments. The same object is the queue owner,
   * the script runner and the ViewGroup returned by `view`.
   */
  private val internalPlayspacePlayer: InternalPlayer = InternalPlayer(context, config, listener)

  /**
   * Commands like this queue an entry only when a callback was given, so a null onException sends
   * the script with nothing queued for it.
   */
  override fun disableAdvertising(onException: ((BaseAPIException) -> Unit)?) {
    if (onException != null) {
      internalPlayspacePlayer.jsConsoleListenerQueue.entries.add(
        QueueEntry(PendingCallback(JsAction.DISABLE_ADVERTISING, onException))
      )
    }
    // The script is a fixed call with no arguments, so no escaping is needed.
    val scriptString = "window.player.disableAdvertising();"
    // The queue entry is added before the script is evaluated, so it is already in place when the
    // script produces output.
    internalPlayspacePlayer.evaluateScript(
            DisableAdvertisingCallback(
                            onException,
                            internalPlayspacePlayer
                    ),
            scriptString
    )
  }

  /**
   * Same flow as disableAdvertising, with the ENABLE_ADVERTISING action and
   * EnableAdvertisingCallback.
   */
  override fun enableAdvertising(onException: ((BaseAPIException) -> Unit)?) {
    if (onException != null) {
      internalPlayspacePlayer.jsConsoleListenerQueue.entries.add(
        QueueEntry(PendingCallback(JsAction.ENABLE_ADVERTISING, onException))
      )
    }
    val scriptString = "window.player.enableAdvertising();"
    internalPlayspacePlayer.evaluateScript(
            EnableAdvertisingCallback(
                            onException,
                            internalPlayspacePlayer
                    ),
            scriptString
    )
  }

  /**
   * Getters differ from commands: the queue entry is added whether or not onException is null,
   * because onResult is always expected.
   */
  override fun getApiConfig(
          onResult: (config: PlayspaceConfig) -> Unit,
          onException: ((PlayspaceAPIException) -> Unit)?
  ) {
    val scriptString = "window.player.getApiConfig();"
    // Playspace-specific getters queue an ApiPendingCallback with an ApiAction. Base getters such
    // as getConnectionType queue a PendingCallback with a JsAction.
    internalPlayspacePlayer.jsConsoleListenerQueue.entries.add(
      QueueEntry(ApiPendingCallback(ApiAction.GET_API_CONFIG, onException))
    )
    internalPlayspacePlayer.evaluateScript(
            ApiConfigParser(
                            onResult,
                            onException,
                            internalPlayspacePlayer
                    ),
            scriptString
    )
  }

  /**
   * The connection type is read back from the script. ConnectionTypeParser receives both callbacks
   * and the player.
   */
  override fun getConnectionType(
          onResult: (type: ConnectionType) -> Unit,
          onException: ((BaseAPIException) -> Unit)?
  ) {
    val scriptString = "window.player.getConnectionType();"
    internalPlayspacePlayer.jsConsoleListenerQueue.entries.add(
      QueueEntry(PendingCallback(JsAction.GET_CONNECTION_TYPE, onException))
    )
    internalPlayspacePlayer.evaluateScript(
            ConnectionTypeParser(
                            onResult,
                            onException,
                            internalPlayspacePlayer
                    ),
            scriptString
    )
  }

  /**
   * The layout comes back through LayoutParser as a StoryLayout, the same enum that setLayout maps
   * to script values.
   */
  override fun getLayout(
          onResult: (layout: StoryLayout) -> Unit,
          onException: ((PlayspaceAPIException) -> Unit)?
  ) {
    val scriptString = "window.player.getLayout();"
    internalPlayspacePlayer.jsConsoleListenerQueue.entries.add(
      QueueEntry(ApiPendingCallback(ApiAction.GET_LAYOUT, onException))
    )
    internalPlayspacePlayer.evaluateScript(
            LayoutParser(
                            onResult,
                            onException,
                            internalPlayspacePlayer
                    ),
            scriptString
    )
  }

  /**
   * Returns the current VideoQuality through VideoQualityParser. setQuality, which writes it, is
   * passed to InternalPlayer instead.
   */
  override fun getQuality(
          onResult: (quality: VideoQuality) -> Unit,
          onException: ((BaseAPIException) -> Unit)?
  ) {
    val scriptString = "window.player.getQuality();"
    internalPlayspacePlayer.jsConsoleListenerQueue.entries.add(
      QueueEntry(PendingCallback(JsAction.GET_QUALITY, onException))
    )
    internalPlayspacePlayer.evaluateScript(
            VideoQualityParser(
                            onResult,
                            onException,
                            internalPlayspacePlayer
                    ),
            scriptString
    )
  }

  /**
   * The session data config is decoded from the script result by SessionDataConfigDecoder.
   */
  override fun getSessionDataConfig(
          onResult: (config: SessionDataConfig) -> Unit,
          onException: ((BaseAPIException) -> Unit)?
  ) {
    val scriptString = "window.player.getSessionDataConfig();"
    internalPlayspacePlayer.jsConsoleListenerQueue.entries.add(
      QueueEntry(PendingCallback(JsAction.GET_SESSION_DATA_CONFIG, onException))
    )
    internalPlayspacePlayer.evaluateScript(
            SessionDataConfigDecoder(
                            onResult,
                            onException,
                            internalPlayspacePlayer
                    ),
            scriptString
    )
  }

  /**
   * StoryIdParser gets only onResult and the player. The onException given here is reachable only
   * through the queued ApiPendingCallback.
   */
  override fun getStoryId(
          onResult: (id: String) -> Unit,
          onException: ((PlayspaceAPIException) -> Unit)?
  ) {
    val scriptString = "window.player.getStoryId();"
    internalPlayspacePlayer.jsConsoleListenerQueue.entries.add(
      QueueEntry(ApiPendingCallback(ApiAction.GET_STORY_ID, onException))
    )
    internalPlayspacePlayer.evaluateScript(
            StoryIdParser(onResult, internalPlayspacePlayer),
            scriptString
    )
  }

  /**
   * The result is a list, one StoryMetadata per decoded item, built by StoryMetadataDecoder.
   */
  override fun getStoryMetadata(
          onResult: (metadata: List<StoryMetadata>) -> Unit,
          onException: ((PlayspaceAPIException) -> Unit)?
  ) {
    val scriptString = "window.player.getStoryMetadata();"
    internalPlayspacePlayer.jsConsoleListenerQueue.entries.add(
      QueueEntry(ApiPendingCallback(ApiAction.GET_STORY_METADATA, onException))
    )
    internalPlayspacePlayer.evaluateScript(
            StoryMetadataDecoder(
                            onResult,
                            onException,
                            internalPlayspacePlayer
                    ),
            scriptString
    )
  }

  /**
   * The position is returned as an Int. It is the same index that setStoryPosition passes into the
   * script.
   */
  override fun getStoryPosition(
          onResult: (position: Int) -> Unit,
          onException: ((PlayspaceAPIException) -> Unit)?
  ) {
    val scriptString = "window.player.getStoryPosition();"
    internalPlayspacePlayer.jsConsoleListenerQueue.entries.add(
      QueueEntry(ApiPendingCallback(ApiAction.GET_STORY_POSITION, onException))
    )
    internalPlayspacePlayer.evaluateScript(
            StoryPositionParser(
                            onResult,
                            onException,
                            internalPlayspacePlayer
                    ),
            scriptString
    )
  }

  /**
   * The timeline comes back as a list of Ints through StoryTimelineParser.
   */
  override fun getStoryTimeline(
          onResult: (stories: List<Int>) -> Unit,
          onException: ((PlayspaceAPIException) -> Unit)?
  ) {
    val scriptString = "window.player.getStoryTimeline();"
    internalPlayspacePlayer.jsConsoleListenerQueue.entries.add(
      QueueEntry(ApiPendingCallback(ApiAction.GET_STORY_TIMELINE, onException))
    )
    internalPlayspacePlayer.evaluateScript(
            StoryTimelineParser(
                            onResult,
                            onException,
                            internalPlayspacePlayer
                    ),
            scriptString
    )
  }

  /**
   * The volume comes back as a Float. The range depends on VolumeParser and the script.
   */
  override fun getVolume(
          onResult: (volume: Float) -> Unit,
          onException: ((BaseAPIException) -> Unit)?
  ) {
    val scriptString = "window.player.getVolume();"
    internalPlayspacePlayer.jsConsoleListenerQueue.entries.add(
      QueueEntry(PendingCallback(JsAction.GET_VOLUME, onException))
    )
    internalPlayspacePlayer.evaluateScript(
            VolumeParser(
                            onResult,
                            onException,
                            internalPlayspacePlayer
                    ),
            scriptString
    )
  }

  /**
   * IsViewableFetcher delivers a Boolean, which the callback parameter names isAdPlaying.
   */
  override fun isViewable(
          onResult: (isAdPlaying: Boolean) -> Unit,
          onException: ((BaseAPIException) -> Unit)?
  ) {
    val scriptString = "window.player.isViewable();"
    internalPlayspacePlayer.jsConsoleListenerQueue.entries.add(
      QueueEntry(PendingCallback(JsAction.IS_VIEWABLE, onException))
    )
    internalPlayspacePlayer.evaluateScript(
            IsViewableFetcher(
                            onResult,
                            onException,
                            internalPlayspacePlayer
                    ),
            scriptString
    )
  }

  /**
   * Calls listenFor once for each constant in EventType, in declaration order.
   */
  override fun listenForAllEvents() {
    for (item in EventType.values()) {
      internalPlayspacePlayer.listenFor(item)
    }
  }

  /**
   * Forwards each listed event in list order. An empty list does nothing. A duplicate is forwarded
   * once for each time it appears.
   */
  override fun listenForMore(events: List<EventType>) {
    for (event in events) {
      internalPlayspacePlayer.listenFor(event)
    }
  }

  // Remember the position of active ad videos so it can be restored on resume.
  override fun prepareForOnPause() {
    // Only containers whose isVideoActive() is true are touched. If the container has no
    // videoView, the saved position is 0.
    internalPlayspacePlayer.imaPlayerControllers.forEach { adHandler ->
      adHandler.playerContainer.let { playerContainer ->
        if (playerContainer.isVideoActive()) {
          // For example, a video at 12000 ms stores 12000, and prepareForOnResume later seeks back
          // to it.
          playerContainer.savedPosition = playerContainer.videoView?.currentPosition ?: 0
        }
      }
    }
  }

  /**
   * Meant to follow prepareForOnPause. Without that call, savedPosition still holds whatever value
   * it had before.
   */
  override fun prepareForOnResume() {
    internalPlayspacePlayer.imaPlayerControllers.forEach { adHandler ->
      adHandler.playerContainer.let { playerContainer ->
        if (playerContainer.isVideoActive()) {
          // Does nothing when videoView is null, even if the container reports an active video.
          playerContainer.videoView?.seekTo(playerContainer.savedPosition)
        }
      }
    }
  }

  /**
   * Calls remove for every EventType constant, including ones never passed to listenFor.
   */
  override fun removeAllEvents() {
    for (item in EventType.values()) {
      internalPlayspacePlayer.remove(item)
    }
  }

  override fun setCtaLabel(
          slideIndex: Int,
          label: String,
          onException: ((PlayspaceAPIException) -> Unit)?
  ) {
    // This entry also carries the slide index as a string and the raw label, along with the
    // callback.
    if (onException != null) {
      internalPlayspacePlayer.jsConsoleListenerQueue.entries.add(
        QueueEntry(
                ApiPendingCallback(ApiAction.SET_CTA_LABEL, onException),
                slideIndex.toString(),
                label
        )
      )
    }

    // The label is passed as an escaped JavaScript string literal.
    val scriptString = "window.player.setCtaLabel(${slideIndex}, ${JSONObject.quote(label)});"
    // For example, slideIndex 2 and the label `Say "hi"` produce `window.player.setCtaLabel(2,
    // "Say \"hi\"");`. The index is inserted as a bare number.
    internalPlayspacePlayer.evaluateScript(
            CtaLabelCallback(
                            onException,
                            internalPlayspacePlayer
                    ),
            scriptString
    )
  }

  override fun setLayout(layoutType: StoryLayout, onException: ((PlayspaceAPIException) -> Unit)?) {
    if (onException != null) {
      internalPlayspacePlayer.jsConsoleListenerQueue.entries.add(
        QueueEntry(ApiPendingCallback(ApiAction.SET_LAYOUT, onException))
      )
    }
    // The `when` covers both StoryLayout values, so adding a new value will not compile until it
    // is mapped here.
    val layoutTypeString =
            when (layoutType) {
              StoryLayout.PORTRAIT -> "cnxps.configEnums.LayoutEnum.Portrait"
              StoryLayout.LANDSCAPE -> "cnxps.configEnums.LayoutEnum.Landscape"
            }
    // The value is an unquoted JavaScript expression that is resolved inside the page. PORTRAIT
    // gives `window.player.setLayout(cnxps.configEnums.LayoutEnum.Portrait);`.
    val scriptString = "window.player.setLayout(${layoutTypeString});"

    internalPlayspacePlayer.evaluateScript(
            SetLayoutCallback(onException, internalPlayspacePlayer),
            scriptString
    )
  }

  override fun setStoryPosition(index: Int, onException: ((PlayspaceAPIException) -> Unit)?) {
    if (onException != null) {
      internalPlayspacePlayer.jsConsoleListenerQueue.entries.add(
        QueueEntry(ApiPendingCallback(ApiAction.SET_STORY_POSITION, onException))
      )
    }
    // The index is inserted as a number with no range check, so -1 is sent as
    // `setStoryPosition(-1)`.
    val scriptString = "window.player.setStoryPosition(${index});"
    internalPlayspacePlayer.evaluateScript(
            SetStoryPositionCallback(onException, internalPlayspacePlayer),
            scriptString
    )
  }

  // The advertising id is fetched on a background thread.
  override fun start() {
    // The thread must be started before `looper` is read. HandlerThread.getLooper returns null for
    // a thread that was never started.
    val handlerThread =
            HandlerThread("AdvertisingIdThread").apply { start() }
    // The task receives the HandlerThread as well as the player, so the thread stays reachable
    // from inside the task.
    Handler(handlerThread.looper).post(
            AdvertisingIdTask(internalPlayspacePlayer, handlerThread)
    )
  }

  /**
   * The view to add to a layout is the wrapped InternalPlayer itself.
   */
  val view: ViewGroup
    get() = internalPlayspacePlayer

  /**
   * Forwarded unchanged. This class adds no queue entry and builds no script for obstructions.
   */
  override fun addFriendlyObstruction(
          view: View,
          purpose: ObstructionPurpose,
          detailedReason: String?,
          onException: ((BaseAPIException) -> Unit)?
  ) {
    internalPlayspacePlayer.addFriendlyObstruction(view, purpose, detailedReason, onException)
  }

  /**
   * Reads and writes InternalPlayer.bundleId directly, so the value is not stored twice.
   */
  override var bundleId: String?
    get() = internalPlayspacePlayer.bundleId
    set(value) {
      internalPlayspacePlayer.bundleId = value
    }

  /**
   * PlayspacePlayer is not a View, so this property gives direct access to the hosting view's
   * layout params.
   */
  var layoutParams: ViewGroup.LayoutParams?
    get() = internalPlayspacePlayer.layoutParams
    set(value) {
      internalPlayspacePlayer.layoutParams = value
    }

  /**
   * The listener is held through a WeakReference, so the player does not keep it alive. Callers
   * must keep their own strong reference.
   */
  var listener: WeakReference<ConnatixPlayerListener>?
    get() = internalPlayspacePlayer.weakListener
    set(value) {
      internalPlayspacePlayer.weakListener = value
    }

  /**
   * Unlike the getters above, a macro lookup is passed to InternalPlayer as is, with nothing
   * queued here.
   */
  override fun getMacroValue(
          macro: String,
          onResult: (Any) -> Unit,
          onException: ((BaseAPIException) -> Unit)?
  ) {
    internalPlayspacePlayer.getMacroValue(macro, onResult, onException)
  }

  /**
   * Setting this replaces the single event callback stored on InternalPlayer. Null clears it.
   */
  override var onPlayerEvent: ((PlayerEvent) -> Unit)?
    get() = internalPlayspacePlayer.onPlayerEvent
    set(value) {
      internalPlayspacePlayer.onPlayerEvent = value
    }

  /**
   * May be null. The value comes from InternalPlayer.
   */
  override val playerWebView: WebView?
    get() = internalPlayspacePlayer.playerWebView

  /**
   * Logging is switched on InternalPlayer, so it affects every path that goes through it.
   */
  override var shouldLog: Boolean
    get() = internalPlayspacePlayer.shouldLog
    set(value) {
      internalPlayspacePlayer.shouldLog = value
    }

  /**
   * From here on, each method forwards its arguments unchanged to the method of the same name on
   * InternalPlayer.
   */
  override fun listenFor(event: EventType) {
    internalPlayspacePlayer.listenFor(event)
  }

  /**
   * A null shouldTrackEvent is passed through as is. It is not replaced with a default here.
   */
  override fun pause(shouldTrackEvent: Boolean?, onException: ((BaseAPIException) -> Unit)?) {
    internalPlayspacePlayer.pause(shouldTrackEvent, onException)
  }

  override fun play(shouldTrackEvent: Boolean?, onException: ((BaseAPIException) -> Unit)?) {
    internalPlayspacePlayer.play(shouldTrackEvent, onException)
  }

  override fun remove(event: EventType) {
    internalPlayspacePlayer.remove(event)
  }

  override fun removeFriendlyObstruction(view: View, onException: ((BaseAPIException) -> Unit)?) {
    internalPlayspacePlayer.removeFriendlyObstruction(view, onException)
  }

  override fun setLineItemMetadata(
          metadata: LineItemMetadata,
          onException: ((BaseAPIException) -> Unit)?
  ) {
    internalPlayspacePlayer.setLineItemMetadata(metadata, onException)
  }

  override fun setMacros(macros: Map<String, String>, onException: ((BaseAPIException) -> Unit)?) {
    internalPlayspacePlayer.setMacros(macros, onException)
  }

  /**
   * The seconds value is not checked before it is forwarded. The same holds for setPreRollBreak.
   */
  override fun setPostRollBreak(seconds: Int, onException: ((BaseAPIException) -> Unit)?) {
    internalPlayspacePlayer.setPostRollBreak(seconds, onException)
  }

  override fun setPreRollBreak(seconds: Int, onException: ((BaseAPIException) -> Unit)?) {
    internalPlayspacePlayer.setPreRollBreak(seconds, onException)
  }

  override fun setQuality(videoQuality: VideoQuality, onException: ((BaseAPIException) -> Unit)?) {
    internalPlayspacePlayer.setQuality(videoQuality, onException)
  }

  /**
   * Volume and the tracking flag are forwarded as given, with no clamping in this class.
   */
  override fun setVolume(
          volume: Float,
          shouldTrackEvent: Boolean?,
          onException: ((BaseAPIException) -> Unit)?
  ) {
    internalPlayspacePlayer.setVolume(volume, shouldTrackEvent, onException)
  }

  /**
   * Only forwards. The HandlerThread started in start() is not touched here.
   */
  override fun stop() {
    internalPlayspacePlayer.stop()
  }

  /**
   * This updates the connection type, while getConnectionType reads it back through a script.
   */
  override fun updateConnectionType(
          connectionType: ConnectionType,
          onException: ((BaseAPIException) -> Unit)?
  ) {
    internalPlayspacePlayer.updateConnectionType(connectionType, onException)
  }
}
