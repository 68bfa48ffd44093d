/*
 * Declares the control surface of an Elements player on top of BaseAPI. Queries hand their value
 * to an onResult callback instead of returning it, and every method accepts an optional
 * onException callback typed to ElementsAPIException, defaulting to null. Setters and actions
 * return Unit with no result callback, so their effect can only be observed through a matching
 * getter, for example getVideoCurrentPosition after setVideoPosition.
 */
package com.quadator.connatixplayersdk.external.interfaces

import com.quadator.connatixplayersdk.external.exceptions.ElementsAPIException
import com.quadator.connatixplayersdk.external.models.ElementsConfig
import com.quadator.connatixplayersdk.external.models.ExternalMedia
import com.quadator.connatixplayersdk.external.models.MediaClickType
import com.quadator.connatixplayersdk.external.models.PlayerSize
import com.quadator.connatixplayersdk.external.models.PlayerType
import com.quadator.connatixplayersdk.external.models.PlaylistDetails
import com.quadator.connatixplayersdk.external.models.PlaylistMetadata
import com.quadator.connatixplayersdk.external.models.Track
import com.quadator.connatixplayersdk.external.models.VideoDetails
import com.quadator.connatixplayersdk.external.models.VideoQuality

interface ElementsAPI: BaseAPI {

    fun getApiConfig(
        onResult: (ElementsConfig) -> Unit,
        onException: ((ElementsAPIException) -> Unit)? = null
    )

    /**
     * The track parameter is nullable, so callers may pass null. The Boolean? shouldTrackEvent
     * flag, which also appears on toggleFullScreen, toggleSubtitles, nextVideo and prevVideo, has
     * three states: true, false and an omitted null.
     */
    fun setSubtitle(
        track: Track?,
        shouldTrackEvent: Boolean? = null,
        onException: ((ElementsAPIException) -> Unit)? = null
    )
    /**
     * Despite the name, the caller states the target state explicitly rather than flipping the
     * current one.
     */
    fun toggleFullScreen(
        shouldEnterFullscreen: Boolean,
        shouldTrackEvent: Boolean? = null,
        onException: ((ElementsAPIException) -> Unit)? = null
    )

    fun setPlaylistDetails(
        metadata: PlaylistMetadata,
        onException: ((ElementsAPIException) -> Unit)? = null
    )

    fun getPlaylistDetails(
        onResult: (PlaylistDetails) -> Unit,
        onException: ((ElementsAPIException) -> Unit)? = null
    )

    /**
     * Duration and current position are both Double, the same type setVideoPosition accepts, so a
     * value read here can be passed back directly.
     */
    fun getVideoDuration(
        onResult: (Double) -> Unit,
        onException: ((ElementsAPIException) -> Unit)? = null
    )
    fun getVideoCurrentPosition(
        onResult: (Double) -> Unit,
        onException: ((ElementsAPIException) -> Unit)? = null
    )
    fun setVideoPosition(
        position: Double,
        onException: ((ElementsAPIException) -> Unit)? = null
    )
    fun getPlaylistId(
        onResult: (String) -> Unit,
        onException: ((ElementsAPIException) -> Unit)? = null
    )
    fun getVideoDetails(
        onResult: (VideoDetails) -> Unit,
        onException: ((ElementsAPIException) -> Unit)? = null
    )
    fun getPlayerType(
        onResult: (PlayerType) -> Unit,
        onException: ((ElementsAPIException) -> Unit)? = null
    )
    fun getAvailableQualities(
        onResult: (List<VideoQuality>) -> Unit,
        onException: ((ElementsAPIException) -> Unit)? = null
    )
    /**
     * Takes no quality argument. Choosing a specific entry from getAvailableQualities is not
     * offered by this interface.
     */
    fun setAutoQuality(
        onException: ((ElementsAPIException) -> Unit)? = null
    )
    /**
     * Pairs with removeJsQueryTargeting: entries are added as key-value strings, and removal takes
     * only the keys, so keys from this map can be handed to that method.
     */
    fun updateJsQueryTargeting(
        jsQueryTargeting: Map<String, String>,
        onException: ((ElementsAPIException) -> Unit)? = null
    )
    fun removeJsQueryTargeting(
        keys:List<String>,
        onException: ((ElementsAPIException) -> Unit)? = null
    )
    /**
     * Cue points are Double values, the same type used for video positions.
     */
    fun updateDynamicCuePoints(
        dynamicCuePoints: List<Double>,
        onException: ((ElementsAPIException) -> Unit)? = null
    )
    fun toggleFullScreenButton(
        shouldShow: Boolean,
        onException: ((ElementsAPIException) -> Unit)? = null
    )
    fun toggleSubtitles(
        shouldShow: Boolean,
        shouldTrackEvent: Boolean? = null,
        onException: ((ElementsAPIException) -> Unit)? = null
    )
    /**
     * Unlike the other actions, this takes no shouldTrackEvent flag.
     */
    fun trackCustomClick(mediaClickType: MediaClickType,onException: ((ElementsAPIException) -> Unit)? = null)
    /**
     * The index read here is an Int, the same type setVideoIndex accepts.
     */
    fun getVideoIndex(
        onResult: (Int) -> Unit,
        onException: ((ElementsAPIException) -> Unit)? = null
    )
    fun setVideoIndex(
        index: Int,
        onException: ((ElementsAPIException) -> Unit)? = null
    )
    fun getSubtitles(
        onResult: (List<Track>) -> Unit,
        onException: ((ElementsAPIException) -> Unit)? = null
    )
    fun nextVideo(
        shouldTrackEvent: Boolean? = null,
        onException: ((ElementsAPIException) -> Unit)? = null
    )
    fun prevVideo(
        shouldTrackEvent: Boolean? = null,
        onException: ((ElementsAPIException) -> Unit)? = null
    )
    /**
     * Width and height are passed separately, while getSize reports them back as a single
     * PlayerSize.
     */
    fun setSize(
        width: Int,
        height: Int,
        onException: ((ElementsAPIException) -> Unit)? = null
    )
    fun getSize(
        onResult: (PlayerSize) -> Unit,
        onException: ((ElementsAPIException) -> Unit)? = null
    )


    fun loadExternalMedia(
        media: ExternalMedia,
        onException: ((ElementsAPIException) -> Unit)? = null
    )

    /**
     * Enabling and its counterpart disableAdsInBackground are separate calls, and this interface
     * offers no getter for the current setting.
     */
    fun enableAdsInBackground(
        onException: ((ElementsAPIException) -> Unit)? = null
    )

    fun disableAdsInBackground(
        onException: ((ElementsAPIException) -> Unit)? = null
    )

}
