/*
 * Maps each player API call to the exception reported when its script call logs a console error. A
 * CallbackEntry pairs one call type with the caller's optional error callback and waits in the
 * console queue. When an error arrives for it, fail builds the call type's exception from the
 * call's argument and the console message, and passes it on.
 */
package app.models

import com.quadator.connatixplayersdk.external.exceptions.ElementsAPIException

/**
 * Passed as the first argument of every exception built here.
 */
private const val TAG = "InternalElementsPlayer"

/**
 * The Elements API calls whose console errors are reported, each with the exception it reports.
 */
internal enum class CallbackType(val error: (argument: Any?, consoleMessage: String?) -> ElementsAPIException) {
    DISABLE_ADS_IN_BACKGROUND({ _, m -> ElementsAPIException.DisableAdsInBackgroundJSError(TAG, m) }),
    ENABLE_ADS_IN_BACKGROUND({ _, m -> ElementsAPIException.EnableAdsInBackgroundJSError(TAG, m) }),
    GET_API_CONFIG({ _, m -> ElementsAPIException.GetApiConfigJSError(TAG, m) }),
    GET_PLAYER_TYPE({ _, m -> ElementsAPIException.GetPlayerTypeJSError(TAG, m) }),
    GET_PLAYLIST_DETAILS({ _, m -> ElementsAPIException.GetPlaylistDetailsJSError(TAG, m) }),
    GET_PLAYLIST_ID({ _, m -> ElementsAPIException.GetPlaylistIdJSError(TAG, m) }),
    GET_SIZE({ _, m -> ElementsAPIException.GetSizeJSError(TAG, m) }),
    GET_SUBTITLES({ _, m -> ElementsAPIException.GetSubtitlesJSError(TAG, m) }),
    GET_VIDEO_AVAILABLE_QUALITIES({ _, m -> ElementsAPIException.GetAvailableQualitiesJSError(TAG, m) }),
    GET_VIDEO_CURRENT_POSITION({ _, m -> ElementsAPIException.GetVideoCurrentPositionJSError(TAG, m) }),
    GET_VIDEO_DETAILS({ _, m -> ElementsAPIException.GetVideoDetailsJSError(TAG, m) }),
    GET_VIDEO_DURATION({ _, m -> ElementsAPIException.GetVideoDurationJSError(TAG, m) }),
    GET_VIDEO_INDEX({ _, m -> ElementsAPIException.GetVideoIndexJSError(TAG, m) }),
    LOAD_EXTERNAL_MEDIA({ _, m -> ElementsAPIException.LoadExternalMediaJSError(TAG, m) }),
    NEXT_VIDEO({ _, m -> ElementsAPIException.NextVideoJSError(TAG, m) }),
    PREV_VIDEO({ _, m -> ElementsAPIException.PrevVideoJSError(TAG, m) }),
    REMOVE_JS_QUERY_TARGETING({ _, m -> ElementsAPIException.RemoveJsQueryTargetingJSError(TAG, m) }),
    SET_AUTO_QUALITY({ _, m -> ElementsAPIException.SetAutoQualityJSError(TAG, m) }),
    SET_PLAYLIST_DETAILS({ _, m -> ElementsAPIException.SetPlaylistDetailsJSError(TAG, m) }),
    SET_SIZE({ _, m -> ElementsAPIException.SetSizeJSError(TAG, m) }),
    SET_SUBTITLE({ _, m -> ElementsAPIException.SetSubtitleJSError(TAG, m) }),
    SET_VIDEO_INDEX({ _, m -> ElementsAPIException.SetVideoIndexJSError(TAG, m) }),
    SET_VIDEO_POSITION({ _, m -> ElementsAPIException.SetVideoPositionJSError(TAG, m) }),
    TOGGLE_FULLSCREEN({ _, m -> ElementsAPIException.ToggleFullscreenJSError(TAG, m) }),
    TOGGLE_FULLSCREEN_BUTTON({ _, m -> ElementsAPIException.ToggleFullscreenButtonJSError(TAG, m) }),
    /**
     * An argument that is not a Boolean, null included, is reported as false.
     */
    TOGGLE_SUBTITLES({ a, m -> ElementsAPIException.ToggleSubtitlesJSError(TAG, a as? Boolean ?: false, m) }),
    TRACK_CUSTOM_CLICK({ _, m -> ElementsAPIException.TrackCustomClickJSError(TAG, m) }),
    UPDATE_DYNAMIC_CUE_POINTS({ _, m -> ElementsAPIException.UpdateDynamicCuePointsJSError(TAG, m) }),
    /**
     * The argument is reported as its toString, so a null argument appears as "null".
     */
    UPDATE_JS_QUERY_TARGETING({ a, m -> ElementsAPIException.UpdateJsQueryTargetingJSError(TAG, a.toString(), m) }),
}

/**
 * An Elements API call's error callback, waiting in the player's console queue.
 */
internal class CallbackEntry(val type: CallbackType, val callback: ((ElementsAPIException) -> Unit)?) {
    /**
     * With a null callback, the safe call skips its argument, so no exception is built at all.
     */
    fun fail(argument: Any?, consoleMessage: String?) {
        callback?.invoke(type.error(argument, consoleMessage))
    }
}
