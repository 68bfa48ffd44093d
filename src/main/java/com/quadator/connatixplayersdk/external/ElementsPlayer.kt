/*
 * Exposes the player's public API by turning most calls into a JavaScript statement on
 * window.player, which is passed to evaluateScript on an InternalElementsPlayer; other calls are
 * handed to that internal player directly. A script-backed method first adds a QueueEntry to
 * jsConsoleListenerQueue, then evaluates the script with a callback or decoder object built from
 * the caller's handlers and the internal player. Arguments go into the script text either as
 * Kotlin toString output or as JSON from kotlinx.serialization. Event subscriptions, friendly
 * obstructions, macros, playback controls and the shared properties are forwarded unchanged. The
 * pause and resume hooks save and restore positions on the internal IMA player containers.
 */
package com.quadator.connatixplayersdk.external

import android.content.Context
import android.os.Handler
import android.os.HandlerThread
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView

import player.internal.AdvertisingIdTask
import player.internal.InternalElementsPlayer
import player.internal.ConnectionTypeParser
import player.internal.DisableAdsInBackgroundCallback
import player.internal.DisableAdvertisingCallback
import player.internal.ElementsConfigDecoder
import player.internal.EnableAdsInBackgroundCallback
import player.internal.EnableAdvertisingCallback
import player.internal.IsViewableFetcher
import player.internal.LoadExternalMediaCallback
import player.internal.NextVideoCallback
import player.internal.PlayerSizeFetcher
import player.internal.PlayerTypeParser
import player.internal.PlaylistDetailsFetcher
import player.internal.PlaylistIdForwarder
import player.internal.PrevVideoCallback
import player.internal.QueueEntry
import player.internal.RemoveJsQueryTargetingCallback
import player.internal.SessionDataConfigDecoder
import player.internal.SetPlaylistDetailsCallback
import player.internal.SetSizeCallback
import player.internal.SetSubtitleCallback
import player.internal.SetSubtitleWithoutTrackCallback
import player.internal.SetVideoIndexCallback
import player.internal.SetVideoPositionCallback
import player.internal.SubtitlesFetcher
import player.internal.ToggleFullScreenButtonCallback
import player.internal.ToggleFullScreenCallback
import player.internal.ToggleSubtitlesCallback
import player.internal.TrackCustomClickCallback
import player.internal.UpdateDynamicCuePointsCallback
import player.internal.UpdateJsQueryTargetingCallback
import player.internal.VideoDetailsFetcher
import player.internal.VideoDurationFetcher
import player.internal.VideoIndexFetcher
import player.internal.VideoPositionFetcher
import player.internal.VideoQualityListDecoder
import player.internal.VideoQualityParser
import player.internal.VolumeParser

import app.models.CallbackEntry
import app.models.CallbackType
import app.models.JsAction
import app.models.PendingCallback

import com.quadator.connatixplayersdk.external.exceptions.BaseAPIException
import com.quadator.connatixplayersdk.external.exceptions.ElementsAPIException
import com.quadator.connatixplayersdk.external.interfaces.BaseAPI
import com.quadator.connatixplayersdk.external.interfaces.ConnatixPlayerListener
import com.quadator.connatixplayersdk.external.interfaces.ElementsAPI
import com.quadator.connatixplayersdk.external.interfaces.EventsAPI
import com.quadator.connatixplayersdk.external.models.ConnectionType
import com.quadator.connatixplayersdk.external.models.ElementsConfig
import com.quadator.connatixplayersdk.external.models.EventType
import com.quadator.connatixplayersdk.external.models.ExternalMedia
import com.quadator.connatixplayersdk.external.models.LineItemMetadata
import com.quadator.connatixplayersdk.external.models.MediaClickType
import com.quadator.connatixplayersdk.external.models.ObstructionPurpose
import com.quadator.connatixplayersdk.external.models.PlayerEvent
import com.quadator.connatixplayersdk.external.models.PlayerSize
import com.quadator.connatixplayersdk.external.models.PlayerType
import com.quadator.connatixplayersdk.external.models.PlaylistDetails
import com.quadator.connatixplayersdk.external.models.PlaylistMetadata
import com.quadator.connatixplayersdk.external.models.SessionDataConfig
import com.quadator.connatixplayersdk.external.models.Track
import com.quadator.connatixplayersdk.external.models.VideoDetails
import com.quadator.connatixplayersdk.external.models.VideoQuality

import java.lang.ref.WeakReference

import kotlinx.serialization.encodeToString
import kotlinx.serialization.json.Json

/**
 * Wraps exactly one InternalElementsPlayer built from the constructor arguments and keeps no other
 * state; every method and property below reads or changes that object.
 */
class ElementsPlayer(context: Context, config: ElementsConfig, listener: ConnatixPlayerListener?) :
    BaseAPI, ElementsAPI, EventsAPI {

    /**
     * This same object is also returned by view as a ViewGroup, so the object that is laid out on
     * screen is the one that evaluates scripts and holds the queue.
     */
    private val internalElementsPlayer = InternalElementsPlayer(context, config, listener)
    /*
    Disable ads/advertising APIs
     */
    override fun disableAdsInBackground(onException: ((ElementsAPIException) -> Unit)?) {
        with(internalElementsPlayer) {
            onException?.let {
                // The entry is queued only when a handler is supplied, and it is queued before
                // evaluateScript, so it is already in jsConsoleListenerQueue when the script runs.
                // With a null onException nothing is queued, and only the callback object sees the
                // null handler.
                jsConsoleListenerQueue.entries.add(QueueEntry(CallbackEntry(CallbackType.DISABLE_ADS_IN_BACKGROUND, it)))
            }
            // The callback object is given the same onException, so when a handler exists it is
            // held both by the queue entry and by DisableAdsInBackgroundCallback.
            evaluateScript(DisableAdsInBackgroundCallback(onException, this), "window.player.disableAdsInBackground();")
        }
    }

    override fun disableAdvertising(onException: ((BaseAPIException) -> Unit)?) {
        with(internalElementsPlayer) {
            onException?.let {
                // Advertising toggles report BaseAPIException, so they queue a PendingCallback
                // keyed by JsAction rather than a CallbackEntry keyed by CallbackType. Each
                // queuing method below follows the same split: BaseAPI handlers go with
                // PendingCallback, and ElementsAPI handlers go with CallbackEntry.
                jsConsoleListenerQueue.entries.add(QueueEntry(PendingCallback(JsAction.DISABLE_ADVERTISING, it)))
            }
            evaluateScript(DisableAdvertisingCallback(onException, this), "window.player.disableAdvertising();")
        }
    }

    /*
    Enable ads/advertising APIs
     */
    override fun enableAdsInBackground(onException: ((ElementsAPIException) -> Unit)?) {
        with(internalElementsPlayer) {
            onException?.let {
                jsConsoleListenerQueue.entries.add(QueueEntry(CallbackEntry(CallbackType.ENABLE_ADS_IN_BACKGROUND, it)))
            }
            evaluateScript(EnableAdsInBackgroundCallback(onException, this), "window.player.enableAdsInBackground()")
        }
    }

    override fun enableAdvertising(onException: ((BaseAPIException) -> Unit)?) {
        with(internalElementsPlayer) {
            onException?.let {
                jsConsoleListenerQueue.entries.add(QueueEntry(PendingCallback(JsAction.ENABLE_ADVERTISING, it)))
            }
            evaluateScript(EnableAdvertisingCallback(onException, this), "window.player.enableAdvertising();")
        }
    }

    /*
    Getter APIs
     */
    override fun getApiConfig(
        onResult: (ElementsConfig) -> Unit,
        onException: ((ElementsAPIException) -> Unit)?
    ) {
        with(internalElementsPlayer) {
            // Unlike the action methods, getters queue their entry unconditionally, so a
            // CallbackEntry holding a null onException is added when the caller passes none.
            jsConsoleListenerQueue.entries.add(QueueEntry(CallbackEntry(CallbackType.GET_API_CONFIG, onException)))
            // onResult is never called in this method; it reaches the caller only through
            // ElementsConfigDecoder, which receives onResult, onException and the internal player.
            evaluateScript(ElementsConfigDecoder(onResult, onException, this), "window.player.getApiConfig();")
        }
    }

    override fun getAvailableQualities(
        onResult: (List<VideoQuality>) -> Unit,
        onException: ((ElementsAPIException) -> Unit)?
    ) {
        with(internalElementsPlayer) {
            jsConsoleListenerQueue.entries.add(
                QueueEntry(
                    CallbackEntry(
                        CallbackType.GET_VIDEO_AVAILABLE_QUALITIES,
                        onException
                    )
                )
            )
            // The qualities arrive as a List of VideoQuality and are built by
            // VideoQualityListDecoder, not by this method.
            evaluateScript(
                VideoQualityListDecoder(onResult, onException, this),
                "window.player.getAvailableQualities();"
            )
        }
    }

    override fun getConnectionType(
        onResult: (ConnectionType) -> Unit,
        onException: ((BaseAPIException) -> Unit)?
    ) {
        with(internalElementsPlayer) {
            // Connection type is a BaseAPI query, so this getter queues a PendingCallback with
            // JsAction.GET_CONNECTION_TYPE, and ConnectionTypeParser receives the BaseAPIException
            // handler.
            jsConsoleListenerQueue.entries.add(QueueEntry(PendingCallback(JsAction.GET_CONNECTION_TYPE, onException)))
            evaluateScript(ConnectionTypeParser(onResult, onException, this), "window.player.getConnectionType();")
        }
    }

    override fun getPlayerType(
        onResult: (PlayerType) -> Unit,
        onException: ((ElementsAPIException) -> Unit)?
    ) {
        with(internalElementsPlayer) {
            jsConsoleListenerQueue.entries.add(QueueEntry(CallbackEntry(CallbackType.GET_PLAYER_TYPE, onException)))
            evaluateScript(PlayerTypeParser(onResult, onException, this), "window.player.getPlayerType();")
        }
    }

    override fun getPlaylistDetails(
        onResult: (PlaylistDetails) -> Unit,
        onException: ((ElementsAPIException) -> Unit)?
    ) {
        with(internalElementsPlayer) {
            jsConsoleListenerQueue.entries.add(QueueEntry(CallbackEntry(CallbackType.GET_PLAYLIST_DETAILS, onException)))
            evaluateScript(PlaylistDetailsFetcher(onResult, onException, this), "window.player.getPlaylistDetails();")
        }
    }

    override fun getPlaylistId(
        onResult: (String) -> Unit,
        onException: ((ElementsAPIException) -> Unit)?
    ) {
        with(internalElementsPlayer) {
            jsConsoleListenerQueue.entries.add(QueueEntry(CallbackEntry(CallbackType.GET_PLAYLIST_ID, onException)))
            // PlaylistIdForwarder is built from onResult and the internal player only, so
            // onException reaches this call only through the CallbackEntry queued just above.
            evaluateScript(PlaylistIdForwarder(onResult, this), "window.player.getPlaylistId();")
        }
    }

    override fun getQuality(
        onResult: (VideoQuality) -> Unit,
        onException: ((BaseAPIException) -> Unit)?
    ) {
        with(internalElementsPlayer) {
            jsConsoleListenerQueue.entries.add(QueueEntry(PendingCallback(JsAction.GET_QUALITY, onException)))
            // Reading the current quality is a BaseAPI call, so it queues a PendingCallback, while
            // getAvailableQualities above queues a CallbackEntry.
            evaluateScript(VideoQualityParser(onResult, onException, this), "window.player.getQuality();")
        }
    }

    override fun getSessionDataConfig(
        onResult: (SessionDataConfig) -> Unit,
        onException: ((BaseAPIException) -> Unit)?
    ) {
        with(internalElementsPlayer) {
            jsConsoleListenerQueue.entries.add(QueueEntry(PendingCallback(JsAction.GET_SESSION_DATA_CONFIG, onException)))
            evaluateScript(SessionDataConfigDecoder(onResult, onException, this), "window.player.getSessionDataConfig();")
        }
    }

    override fun getSize(
        onResult: (PlayerSize) -> Unit,
        onException: ((ElementsAPIException) -> Unit)?
    ) {
        with(internalElementsPlayer) {
            jsConsoleListenerQueue.entries.add(QueueEntry(CallbackEntry(CallbackType.GET_SIZE, onException)))
            evaluateScript(PlayerSizeFetcher(onResult, onException, this), "window.player.getSize();")
        }
    }

    override fun getSubtitles(
        onResult: (List<Track>) -> Unit,
        onException: ((ElementsAPIException) -> Unit)?
    ) {
        with(internalElementsPlayer) {
            jsConsoleListenerQueue.entries.add(QueueEntry(CallbackEntry(CallbackType.GET_SUBTITLES, onException)))
            evaluateScript(SubtitlesFetcher(onResult, onException, this), "window.player.getSubtitles();")
        }
    }

    override fun getVideoCurrentPosition(
        onResult: (Double) -> Unit,
        onException: ((ElementsAPIException) -> Unit)?
    ) {
        with(internalElementsPlayer) {
            // Position and duration are both delivered as Double through separate fetcher classes;
            // the two getters differ only in the CallbackType they queue and the script they run.
            jsConsoleListenerQueue.entries.add(
                QueueEntry(
                    CallbackEntry(
                        CallbackType.GET_VIDEO_CURRENT_POSITION,
                        onException
                    )
                )
            )
            evaluateScript(
                VideoPositionFetcher(onResult, onException, this),
                "window.player.getVideoCurrentPosition();"
            )
        }
    }

    override fun getVideoDetails(
        onResult: (VideoDetails) -> Unit,
        onException: ((ElementsAPIException) -> Unit)?
    ) {
        with(internalElementsPlayer) {
            jsConsoleListenerQueue.entries.add(QueueEntry(CallbackEntry(CallbackType.GET_VIDEO_DETAILS, onException)))
            evaluateScript(VideoDetailsFetcher(onResult, onException, this), "window.player.getVideoDetails();")
        }
    }

    override fun getVideoDuration(
        onResult: (Double) -> Unit,
        onException: ((ElementsAPIException) -> Unit)?
    ) {
        with(internalElementsPlayer) {
            jsConsoleListenerQueue.entries.add(QueueEntry(CallbackEntry(CallbackType.GET_VIDEO_DURATION, onException)))
            evaluateScript(VideoDurationFetcher(onResult, onException, this), "window.player.getVideoDuration();")
        }
    }

    override fun getVideoIndex(
        onResult: (Int) -> Unit,
        onException: ((ElementsAPIException) -> Unit)?
    ) {
        with(internalElementsPlayer) {
            jsConsoleListenerQueue.entries.add(QueueEntry(CallbackEntry(CallbackType.GET_VIDEO_INDEX, onException)))
            evaluateScript(VideoIndexFetcher(onResult, onException, this), "window.player.getVideoIndex();")
        }
    }

    override fun getVolume(
        onResult: (Float) -> Unit,
        onException: ((BaseAPIException) -> Unit)?
    ) {
        with(internalElementsPlayer) {
            jsConsoleListenerQueue.entries.add(QueueEntry(PendingCallback(JsAction.GET_VOLUME, onException)))
            // The volume comes back as a Float through VolumeParser; like the other BaseAPI
            // getters, it queues a PendingCallback before evaluating.
            evaluateScript(VolumeParser(onResult, onException, this), "window.player.getVolume();")
        }
    }

    override fun isViewable(
        onResult: (Boolean) -> Unit,
        onException: ((BaseAPIException) -> Unit)?
    ) {
        with(internalElementsPlayer) {
            jsConsoleListenerQueue.entries.add(QueueEntry(PendingCallback(JsAction.IS_VIEWABLE, onException)))
            // The Boolean reaches onResult only through IsViewableFetcher; the queue entry holds
            // just the handler.
            evaluateScript(IsViewableFetcher(onResult, onException, this), "window.player.isViewable();")
        }
    }

    /*
    Event APIs
     */
    override fun listenFor(event: EventType) {
        // Every subscription method comes down to one addJsEventListener call per EventType, and
        // every removal comes down to one removeJsEventListener call; what a repeated event does
        // is decided by those internal methods.
        internalElementsPlayer.addJsEventListener(event)
    }

    override fun listenForAllEvents() {
        // Registers every constant that EventType declares, one call each, in declaration order.
        EventType.values().forEach { event -> internalElementsPlayer.addJsEventListener(event) }
    }

    override fun listenForMore(events: List<EventType>) {
        // An empty list makes no calls. Duplicates in the list are passed through as repeated
        // calls, in list order.
        events.forEach { event -> internalElementsPlayer.addJsEventListener(event) }
    }

    override fun remove(event: EventType) {
        internalElementsPlayer.removeJsEventListener(event)
    }

    override fun removeAllEvents() {
        // Mirrors listenForAllEvents: it calls removeJsEventListener for every EventType constant,
        // whether or not that event was ever added.
        EventType.values().forEach { event -> internalElementsPlayer.removeJsEventListener(event) }
    }

    override fun loadExternalMedia(
        media: ExternalMedia,
        onException: ((ElementsAPIException) -> Unit)?
    ) {
        with(internalElementsPlayer) {
            onException?.let {
                jsConsoleListenerQueue.entries.add(QueueEntry(CallbackEntry(CallbackType.LOAD_EXTERNAL_MEDIA, onException)))
            }
            // With explicitNulls = false, null properties are left out of the JSON instead of
            // being written as null, so the argument object holds only the media fields that are
            // set. A new Json instance is built on every call.
            evaluateScript(
                LoadExternalMediaCallback(onException, this),
                "window.player.loadExternalMedia(${
                Json {
                    explicitNulls = false
                }.encodeToString(media)
                });"
            )
        }
    }

    override fun nextVideo(
        shouldTrackEvent: Boolean?,
        onException: ((ElementsAPIException) -> Unit)?
    ) {
        with(internalElementsPlayer) {
            onException?.let {
                jsConsoleListenerQueue.entries.add(QueueEntry(CallbackEntry(CallbackType.NEXT_VIDEO, onException)))
            }
            // A null shouldTrackEvent leaves the argument out. For example, nextVideo(null, h)
            // runs window.player.nextVideo(); and nextVideo(false, h) runs
            // window.player.nextVideo(false);. prevVideo, setSubtitle, toggleFullScreen and
            // toggleSubtitles build their scripts the same way.
            evaluateScript(
                NextVideoCallback(onException, this),
                (shouldTrackEvent?.let {
                    "window.player.nextVideo($it);"
                }) ?: "window.player.nextVideo();"
            )
        }
    }

    override fun prevVideo(
        shouldTrackEvent: Boolean?,
        onException: ((ElementsAPIException) -> Unit)?
    ) {
        with(internalElementsPlayer) {
            onException?.let {
                jsConsoleListenerQueue.entries.add(QueueEntry(CallbackEntry(CallbackType.PREV_VIDEO, onException)))
            }
            // Uses the same optional-argument rule as nextVideo, with PrevVideoCallback and
            // CallbackType.PREV_VIDEO.
            evaluateScript(
                PrevVideoCallback(onException, this),
                (shouldTrackEvent?.let {
                    "window.player.prevVideo($it);"
                }) ?: "window.player.prevVideo();"
            )
        }
    }

    override fun removeJsQueryTargeting(
        keys: List<String>,
        onException: ((ElementsAPIException) -> Unit)?
    ) {
        with(internalElementsPlayer) {
            onException?.let {
                jsConsoleListenerQueue.entries.add(QueueEntry(CallbackEntry(CallbackType.REMOVE_JS_QUERY_TARGETING, it)))
            }
            // keys is encoded as a JSON array, so listOf("a", "b") gives
            // window.player.removeJsQueryTargeting(["a","b"]); and an empty list gives an empty
            // array literal.
            evaluateScript(
                RemoveJsQueryTargetingCallback(onException, this),
                "window.player.removeJsQueryTargeting(${Json.encodeToString(keys)});"
            )
        }
    }

    override fun setPlaylistDetails(
        metadata: PlaylistMetadata,
        onException: ((ElementsAPIException) -> Unit)?
    ) {
        with(internalElementsPlayer) {
            onException?.let {
                jsConsoleListenerQueue.entries.add(QueueEntry(CallbackEntry(CallbackType.SET_PLAYLIST_DETAILS, onException)))
            }
            // Same encoding as loadExternalMedia: null metadata fields are left out of the object,
            // and a new Json instance is built on each call.
            evaluateScript(
                SetPlaylistDetailsCallback(onException, this),
                "window.player.setPlaylistDetails(${
                Json {
                    explicitNulls = false
                }.encodeToString(metadata)
                });"
            )
        }
    }

    override fun setSize(width: Int, height: Int, onException: ((ElementsAPIException) -> Unit)?) {
        with(internalElementsPlayer) {
            onException?.let {
                jsConsoleListenerQueue.entries.add(QueueEntry(CallbackEntry(CallbackType.SET_SIZE, onException)))
            }
            // Width and height are inserted as plain integers with no range check here. For
            // example, setSize(640, 360, h) runs window.player.setSize(640, 360);.
            evaluateScript(SetSizeCallback(onException, this), "window.player.setSize($width, $height);")
        }
    }

    override fun setSubtitle(
        track: Track?,
        shouldTrackEvent: Boolean?,
        onException: ((ElementsAPIException) -> Unit)?
    ) {
        with(internalElementsPlayer) {
            onException?.let {
                jsConsoleListenerQueue.entries.add(QueueEntry(CallbackEntry(CallbackType.SET_SUBTITLE, onException)))
            }
            // Whether a track is given decides both the callback class and the script's shape.
            // With a track, its JSON object is the first argument and the tracking flag is an
            // optional second one.
            if (track != null) {
                val trackAsJson =
                    Json { explicitNulls = false }.encodeToString(track)
                evaluateScript(
                    SetSubtitleCallback(onException, this),
                    (shouldTrackEvent?.let {
                        "window.player.setSubtitle($trackAsJson, $it);"
                    }) ?: "window.player.setSubtitle($trackAsJson);"
                )
            } else {
                // Without a track, the optional flag becomes the only argument. setSubtitle(null,
                // true, h) runs window.player.setSubtitle(true); and setSubtitle(null, null, h)
                // runs window.player.setSubtitle();. Both are handled by
                // SetSubtitleWithoutTrackCallback.
                evaluateScript(
                    SetSubtitleWithoutTrackCallback(onException, this),
                    (shouldTrackEvent?.let {
                        "window.player.setSubtitle($it);"
                    }) ?: "window.player.setSubtitle();"
                )
            }
        }
    }

    override fun setVideoIndex(index: Int, onException: ((ElementsAPIException) -> Unit)?) {
        with(internalElementsPlayer) {
            onException?.let {
                jsConsoleListenerQueue.entries.add(QueueEntry(CallbackEntry(CallbackType.SET_VIDEO_INDEX, onException)))
            }
            // No bounds check is made here; a negative or large index is inserted into the script
            // as given.
            evaluateScript(SetVideoIndexCallback(onException, this), "window.player.setVideoIndex($index);")
        }
    }

    override fun setVideoPosition(
        position: Double,
        onException: ((ElementsAPIException) -> Unit)?
    ) {
        with(internalElementsPlayer) {
            onException?.let {
                jsConsoleListenerQueue.entries.add(QueueEntry(CallbackEntry(CallbackType.SET_VIDEO_POSITION, onException)))
            }
            // Double.toString is used, so 12.5 is written as 12.5 and 30.0 as 30.0; both are valid
            // numeric literals in the script.
            evaluateScript(SetVideoPositionCallback(onException, this), "window.player.setVideoPosition($position);")
        }
    }

    override fun start() {
        // Each call creates and starts a new thread named AdvertisingIdThread. AdvertisingIdTask
        // is posted to it with both the internal player and the thread itself.
        HandlerThread("AdvertisingIdThread").apply {
            // Inside apply, start() resolves to HandlerThread.start, not to this class's start. It
            // must run before looper is read, because a HandlerThread's looper is not available
            // until the thread has started.
            start()
            Handler(looper).post(AdvertisingIdTask(internalElementsPlayer, this))
        }
    }

    // Remembers the playback position of active content videos so it can be restored on resume
    override fun prepareForOnPause() {
        for (controller in internalElementsPlayer.imaPlayerControllers) {
            val videoPlayer = controller.playerContainer
            if (videoPlayer.isActive()) {
                // Only active containers are updated. An active container with no videoView has
                // its savedPosition overwritten with 0 rather than left as it was.
                videoPlayer.savedPosition = videoPlayer.videoView?.currentPosition ?: 0
            }
        }
    }

    /**
     * Depends on prepareForOnPause having stored savedPosition first; for example, a value of
     * 42000 saved on pause is passed unchanged to seekTo here. Activity is checked again at resume
     * time, so inactive containers and containers without a videoView are skipped.
     */
    override fun prepareForOnResume() {
        for (controller in internalElementsPlayer.imaPlayerControllers) {
            val videoPlayer = controller.playerContainer
            if (videoPlayer.isActive()) {
                videoPlayer.videoView?.seekTo(videoPlayer.savedPosition)
            }
        }
    }

    override fun toggleFullScreen(
        shouldEnterFullscreen: Boolean,
        shouldTrackEvent: Boolean?,
        onException: ((ElementsAPIException) -> Unit)?
    ) {
        with(internalElementsPlayer) {
            // Fullscreen cannot be toggled while an ad is active
            for (controller in imaPlayerControllers) {
                // The early return comes before anything is queued or evaluated, so onException is
                // not called and the caller gets no callback for this request.
                if (controller.adActive) {
                    return
                }
            }

            onException?.let {
                jsConsoleListenerQueue.entries.add(QueueEntry(CallbackEntry(CallbackType.TOGGLE_FULLSCREEN, it)))
            }

            // shouldEnterFullscreen is always passed, and the tracking flag is appended only when
            // it is non-null. For example, (true, false) gives
            // window.player.toggleFullscreen(true, false);.
            evaluateScript(
                ToggleFullScreenCallback(onException, this),
                (shouldTrackEvent?.let {
                    "window.player.toggleFullscreen($shouldEnterFullscreen, $it);"
                }) ?: "window.player.toggleFullscreen($shouldEnterFullscreen);"
            )
        }
    }

    override fun toggleFullScreenButton(
        shouldShow: Boolean,
        onException: ((ElementsAPIException) -> Unit)?
    ) {
        with(internalElementsPlayer) {
            onException?.let {
                jsConsoleListenerQueue.entries.add(QueueEntry(CallbackEntry(CallbackType.TOGGLE_FULLSCREEN_BUTTON, it)))
            }
            // shouldShow is written as a JavaScript boolean literal, so true runs
            // window.player.toggleFullscreenButton(true);.
            evaluateScript(
                ToggleFullScreenButtonCallback(onException, this),
                "window.player.toggleFullscreenButton($shouldShow);"
            )
        }
    }

    override fun toggleSubtitles(
        shouldShow: Boolean,
        shouldTrackEvent: Boolean?,
        onException: ((ElementsAPIException) -> Unit)?
    ) {
        with(internalElementsPlayer) {
            onException?.let {
                jsConsoleListenerQueue.entries.add(QueueEntry(CallbackEntry(CallbackType.TOGGLE_SUBTITLES, it)))
            }
            // shouldShow is always the first argument, and the tracking flag follows only when it
            // is non-null, as in toggleFullScreen.
            evaluateScript(
                ToggleSubtitlesCallback(onException, this),
                (shouldTrackEvent?.let {
                    "window.player.toggleSubtitles($shouldShow, $it);"
                }) ?: "window.player.toggleSubtitles($shouldShow);"
            )
        }
    }

    /*
    Tracking APIs
     */
    override fun trackCustomClick(
        mediaClickType: MediaClickType,
        onException: ((ElementsAPIException) -> Unit)?
    ) {
        with(internalElementsPlayer) {
            onException?.let {
                jsConsoleListenerQueue.entries.add(QueueEntry(CallbackEntry(CallbackType.TRACK_CUSTOM_CLICK, it)))
            }
            // The enum's value property is inserted without any encoding, so the script receives
            // exactly its string form.
            evaluateScript(
                TrackCustomClickCallback(onException, this),
                "window.player.trackCustomClick(${mediaClickType.value});"
            )
        }
    }

    override fun updateDynamicCuePoints(
        dynamicCuePoints: List<Double>,
        onException: ((ElementsAPIException) -> Unit)?
    ) {
        with(internalElementsPlayer) {
            onException?.let {
                jsConsoleListenerQueue.entries.add(QueueEntry(CallbackEntry(CallbackType.UPDATE_DYNAMIC_CUE_POINTS, it)))
            }
            // List.toString produces a JavaScript array literal. For example, listOf(5.0, 12.5)
            // gives window.player.updateDynamicCuePoints([5.0, 12.5]); and an empty list gives an
            // empty array.
            evaluateScript(
                UpdateDynamicCuePointsCallback(onException, this),
                "window.player.updateDynamicCuePoints($dynamicCuePoints);"
            )
        }
    }

    override fun updateJsQueryTargeting(
        jsQueryTargeting: Map<String, String>,
        onException: ((ElementsAPIException) -> Unit)?
    ) {
        with(internalElementsPlayer) {
            onException?.let {
                // This is the only queue entry in this class that also carries a payload: the
                // targeting map is stored next to the callback entry.
                jsConsoleListenerQueue.entries.add(
                    QueueEntry(
                        CallbackEntry(
                            CallbackType.UPDATE_JS_QUERY_TARGETING,
                            it
                        ), jsQueryTargeting
                    )
                )
            }
            // The map is encoded as a JSON object, so mapOf("k" to "v") is written as {"k":"v"}
            // inside the call.
            evaluateScript(
                UpdateJsQueryTargetingCallback(onException, this),
                "window.player.updateJsQueryTargeting(${Json.encodeToString(jsQueryTargeting)});"
            )
        }
    }

    override fun addFriendlyObstruction(
        view: View,
        purpose: ObstructionPurpose,
        detailedReason: String?,
        onException: ((BaseAPIException) -> Unit)?
    ) {
        // Friendly obstructions are handled entirely by the internal player; nothing is queued or
        // evaluated here.
        internalElementsPlayer.addFriendlyObstruction(view, purpose, detailedReason, onException)
    }

    /**
     * bundleId, layoutParams, listener, onPlayerEvent and shouldLog hold no value of their own.
     * Each read and write goes straight to the matching field of the internal player.
     */
    override var bundleId: String?
        get() = internalElementsPlayer.bundleId
        set(value) {
            internalElementsPlayer.bundleId = value
        }

    var layoutParams: ViewGroup.LayoutParams?
        get() = internalElementsPlayer.layoutParams
        set(value) {
            internalElementsPlayer.layoutParams = value
        }

    /**
     * A WeakReference does not keep the listener alive, so a listener that has no other strong
     * reference can be garbage-collected, after which get returns null.
     */
    var listener: WeakReference<ConnatixPlayerListener?>?
        get() = internalElementsPlayer.weakListener
        set(value) {
            internalElementsPlayer.weakListener = value
        }

    /**
     * onResult receives Any, so the caller has to cast the value; the lookup itself happens
     * entirely inside the internal player.
     */
    override fun getMacroValue(
        macro: String,
        onResult: (Any) -> Unit,
        onException: ((BaseAPIException) -> Unit)?
    ) {
        internalElementsPlayer.getMacroValue(macro, onResult, onException)
    }

    override var onPlayerEvent: ((PlayerEvent) -> Unit)?
        get() = internalElementsPlayer.onPlayerEvent
        set(value) {
            internalElementsPlayer.onPlayerEvent = value
        }

    /**
     * Read-only; returns whatever WebView the internal player currently holds, which may be null.
     */
    override val playerWebView: WebView?
        get() = internalElementsPlayer.playerWebView

    override var shouldLog: Boolean
        get() = internalElementsPlayer.shouldLog
        set(value) {
            internalElementsPlayer.shouldLog = value
        }

    /**
     * Returns the internal player itself, typed as ViewGroup, so the caller attaches the same
     * object that runs the scripts.
     */
    val view: ViewGroup
        get() = internalElementsPlayer

    /**
     * The playback, quality, volume, macro and ad-break methods from here on forward their
     * arguments and handlers unchanged, and none of them queue an entry in this class.
     */
    override fun pause(shouldTrackEvent: Boolean?, onException: ((BaseAPIException) -> Unit)?) {
        internalElementsPlayer.pause(shouldTrackEvent, onException)
    }

    override fun play(shouldTrackEvent: Boolean?, onException: ((BaseAPIException) -> Unit)?) {
        internalElementsPlayer.play(shouldTrackEvent, onException)
    }

    override fun removeFriendlyObstruction(view: View, onException: ((BaseAPIException) -> Unit)?) {
        internalElementsPlayer.removeFriendlyObstruction(view, onException)
    }

    override fun setAutoQuality(onException: ((ElementsAPIException) -> Unit)?) {
        internalElementsPlayer.setAutoQuality(onException)
    }

    override fun setLineItemMetadata(
        metadata: LineItemMetadata,
        onException: ((BaseAPIException) -> Unit)?
    ) {
        internalElementsPlayer.setLineItemMetadata(metadata, onException)
    }

    override fun setMacros(macros: Map<String, String>, onException: ((BaseAPIException) -> Unit)?) {
        internalElementsPlayer.setMacros(macros, onException)
    }

    override fun setPostRollBreak(seconds: Int, onException: ((BaseAPIException) -> Unit)?) {
        // seconds is forwarded as given; no check for zero or negative values is made here.
        internalElementsPlayer.setPostRollBreak(seconds, onException)
    }

    override fun setPreRollBreak(seconds: Int, onException: ((BaseAPIException) -> Unit)?) {
        internalElementsPlayer.setPreRollBreak(seconds, onException)
    }

    override fun setQuality(videoQuality: VideoQuality, onException: ((BaseAPIException) -> Unit)?) {
        internalElementsPlayer.setQuality(videoQuality, onException)
    }

    override fun setVolume(
        volume: Float,
        shouldTrackEvent: Boolean?,
        onException: ((BaseAPIException) -> Unit)?
    ) {
        internalElementsPlayer.setVolume(volume, shouldTrackEvent, onException)
    }

    override fun stop() {
        // Stopping is not a script call; it maps directly to release on the internal player.
        internalElementsPlayer.release()
    }

    override fun updateConnectionType(
        connectionType: ConnectionType,
        onException: ((BaseAPIException) -> Unit)?
    ) {
        internalElementsPlayer.updateConnectionType(connectionType, onException)
    }
}
