package com.quadator.connatixplayersdk.external.interfaces

import android.view.View
import android.webkit.WebView
import com.quadator.connatixplayersdk.external.exceptions.BaseAPIException
import com.quadator.connatixplayersdk.external.models.ConnectionType
import com.quadator.connatixplayersdk.external.models.LineItemMetadata
import com.quadator.connatixplayersdk.external.models.ObstructionPurpose
import com.quadator.connatixplayersdk.external.models.PlayerEvent
import com.quadator.connatixplayersdk.external.models.SessionDataConfig
import com.quadator.connatixplayersdk.external.models.VideoQuality

/**
 * Player operations for the SDK. Every call that takes onException reports failure through that
 * callback when one is given. Getters hand their value to an onResult callback instead of
 * returning it, so a caller cannot read a result on the same line it asks for it. Only
 * setBundleId, getBundleId, getPlayerWebView, the player event handler and the logging flag read
 * or write a value directly. start, stop and the two lifecycle hooks take no exception callback at
 * all.
 */
interface BaseAPI {
    /**
     * Set quality for the player video
     *
     * @param videoQuality Video quality to set
     *
     * Example usage:
     *
     * BaseAPI.setQuality(VideoQuality.Quality720p)
     */
    fun setQuality(
        videoQuality: VideoQuality,
        onException: ((BaseAPIException) -> Unit)? = null
    )

    /**
     * Get quality for the player video
     *
     * @param onResult Receives the video quality value
     *
     * Example usage:
     *
     * BaseAPI.getQuality(onResult = { videoQuality -> })
     */
    fun getQuality(
        onResult: (VideoQuality) -> Unit,
        onException: ((BaseAPIException) -> Unit)? = null
    )

    /**
     * Start method / Load video
     *
     * Example usage:
     *
     * BaseAPI.start()
     */
    fun start()

    /**
     * Play the video
     *
     * @param shouldTrackEvent If set to true, a play event is tracked
     *
     * Example usage:
     *
     * BaseAPI.play()
     */
    fun play(shouldTrackEvent: Boolean? = null,
             onException: ((BaseAPIException) -> Unit)? = null
    )

    /**
     * Pause the video
     *
     * @param shouldTrackEvent If set to true, a pause event is tracked
     *
     * Example usage:
     *
     * BaseAPI.pause()
     */
    fun pause(shouldTrackEvent: Boolean? = null,
              onException: ((BaseAPIException) -> Unit)? = null
    )

    /**
     * Stop video
     *
     * Example usage:
     *
     * BaseAPI.stop()
     */
    fun stop()

    /**
     * Set volume for the ad and video player
     *
     * @param volume Float value of the volume
     * @param shouldTrackEvent If set to true, a volume change event is tracked
     *
     * Example usage:
     *
     * BaseAPI.setVolume(0.5F)
     */
    fun setVolume(
        volume: Float,
        shouldTrackEvent: Boolean? = null,
        onException: ((BaseAPIException) -> Unit)? = null
    )

    /**
     * Get volume of the player
     *
     * @param onResult Receives the float value of the volume of the player
     *
     * Example usage:
     * BaseAPI.getVolume(onResult = { volume -> })
     */
    fun getVolume(
        onResult: (Float) -> Unit,
        onException: ((BaseAPIException) -> Unit)? = null
    )

    /**
     * Set the time in seconds of the pre-roll break
     *
     * @param seconds Time in seconds for the pre-roll break
     *
     * Example usage:
     *
     * BaseAPI.setPreRollBreak(45)
     */
    fun setPreRollBreak(
        seconds: Int,
        onException: ((BaseAPIException) -> Unit)? = null
    )

    /**
     * Set the time in seconds of the post-roll break
     *
     * @param seconds Time in seconds for the post-roll break
     *
     * Example usage:
     *
     * BaseAPI.setPostRollBreak(45)
     */
    fun setPostRollBreak(
        seconds: Int,
        onException: ((BaseAPIException) -> Unit)? = null
    )

    /**
     * Disable advertising in the player
     *
     * Example usage:
     *
     * BaseAPI.disableAdvertising()
     */
    fun disableAdvertising(
        onException: ((BaseAPIException) -> Unit)? = null
    )

    /**
     * Enable advertising in the player
     *
     * Example usage:
     *
     * BaseAPI.enableAdvertising()
     */
    fun enableAdvertising(
        onException: ((BaseAPIException) -> Unit)? = null
    )

    /**
     * Check if player is viewable to the user
     *
     * Example usage:
     *
     * BaseAPI.isViewable(onResult = { viewable -> })
     */
    fun isViewable(
        onResult: (Boolean) -> Unit,
        onException: ((BaseAPIException) -> Unit)? = null
    )

    /**
     * Prepare the player for the host's onPause / onResume
     */
    fun prepareForOnPause()

    /**
     * Counterpart to prepareForOnPause. The pair is meant to be called from the host's matching
     * lifecycle callbacks so the player is suspended and resumed together with the screen that
     * holds it.
     */
    fun prepareForOnResume()

    /**
     * Set bundle ID
     *
     * Example usage:
     *
     * BaseAPI.setBundleId("com.example.app")
     */
    var bundleId: String?

    /**
     * Get bundle ID
     *
     * Example usage:
     *
     * val bundleId = BaseAPI.getBundleId()
     */

    /**
     * Update the connection type used by the player
     *
     * Example usage:
     *
     * BaseAPI.updateConnectionType(connectionType)
     */
    fun updateConnectionType(
        connectionType: ConnectionType,
        onException: ((BaseAPIException) -> Unit)? = null
    )

    /**
     * Get connection type used by the player
     *
     * Example usage:
     *
     * BaseAPI.getConnectionType(onResult = { connectionType -> })
     */
    fun getConnectionType(
        onResult: (ConnectionType) -> Unit,
        onException: ((BaseAPIException) -> Unit)? = null
    )

    /**
     * Get session encrypted data object
     *
     * @param onResult Receives the SessionDataConfig associated with the session
     *
     * Example usage:
     *
     * BaseAPI.getSessionDataConfig(onResult = { sessionDataConfig -> })
     */
    fun getSessionDataConfig(
        onResult: (SessionDataConfig) -> Unit,
        onException: ((BaseAPIException) -> Unit)? = null
    )

    /**
     * Set line item metadata to be tracked on reporting
     *
     * @param metadata LineItemMetadata object requiring encryption data
     *
     * Example usage:
     *
     *  BaseAPI.setLineItemMetadata(
     *         LineItemMetadata(
     *                 lineItemId = "123",
     *                 lineItemName = "Test Line Item 1"
     *         )
     *  )
     */
    fun setLineItemMetadata(
        metadata: LineItemMetadata,
        onException: ((BaseAPIException) -> Unit)? = null
    )

    /**
     * @return The WebView associated with the player.
     */
    val playerWebView: WebView?

    /**
     * Listener for player event callbacks
     *
     * @param playerEvent Player event to be sent to @see {PlayerEvent}
     *
     * Example usage:
     *
     * BaseAPI.setOnPlayerEvent { playerEvent ->
     *        if (playerEvent.type == ApiCallbackType.READY) {
     *              val code = 43
     *        }
     * }
     */
    var onPlayerEvent: ((PlayerEvent) -> Unit)?
    /**
     * Returns the handler last passed to setOnPlayerEvent. The return type is not nullable, so an
     * implementation must supply some handler even before one has been set.
     */

    /**
     * Boolean which indicates if the SDK should log or not
     *
     * @param shouldLog Enable or disable the logs of android Logcat
     *
     * Example usage:
     *
     * BaseAPI.setShouldLog(true)
     */
    var shouldLog: Boolean
    /**
     * Reports the flag last set through setShouldLog, which controls whether the SDK writes to
     * Logcat.
     */

    /**
     * Add friendly obstruction
     *
     * @see <a href="https://iabtechlab.com/standards/open-measurement-sdk/" target="_blank">Read more...</a> given the instructions
     */
    fun addFriendlyObstruction(
        view: View,
        purpose: ObstructionPurpose,
        detailedReason: String?,
        onException: ((BaseAPIException) -> Unit)? = null
    )

    /**
     * Remove friendly obstruction
     *
     * @see <a href="https://iabtechlab.com/standards/open-measurement-sdk/" target="_blank">Read more...</a> given the instructions
     */
    fun removeFriendlyObstruction(
        view: View,
        onException: ((BaseAPIException) -> Unit)? = null
    )

    /**
     * Set mappings for macros
     *
     * @param macros Map of macros to be set on player
     *
     * Example usage:
     *
     * BaseAPI.setMacros(mapOf("macro" to "value"))
     */
    fun setMacros(
        macros: Map<String, String>,
        onException: ((BaseAPIException) -> Unit)? = null
    )

    /**
     * Get the macro's current value
     *
     * @param macro String which is the macro name
     *
     * Example usage:
     *
     * BaseAPI.getMacroValue("macro", onResult = { value -> })
     */
    fun getMacroValue(
        macro: String,
        onResult: (Any) -> Unit,
        onException: ((BaseAPIException) -> Unit)? = null
    )
}
