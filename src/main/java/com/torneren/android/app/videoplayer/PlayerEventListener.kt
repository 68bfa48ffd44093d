/*
 * Adapts AnalyticsListener to five lambdas. Each override drops the EventTime and forwards the
 * rest, so the fragment needs no listener subclass. Every other AnalyticsListener method keeps its
 * empty default.
 */
package com.torneren.android.app.videoplayer

import androidx.media3.common.Metadata
import androidx.media3.common.PlaybackException
import androidx.media3.common.Tracks
import androidx.media3.exoplayer.analytics.AnalyticsListener

/** Hands the player events the video fragment follows to the given functions. */
class PlayerEventListener(
    private val onPlayerError: (PlaybackException?) -> Unit,
    private val onPlayerStateChanged: (playWhenReady: Boolean, playbackState: Int) -> Unit,
    private val onPositionDiscontinuity: (reason: Int) -> Unit,
    private val onTracksChanged: () -> Unit,
    private val onMetadata: (Metadata?) -> Unit,
) : AnalyticsListener {

    /**
     * The lambda accepts a nullable exception, although this event always supplies one.
     */
    override fun onPlayerError(eventTime: AnalyticsListener.EventTime, error: PlaybackException) = onPlayerError(error)

    /**
     * The annotation matches the Java deprecation, so overriding it raises no warning; the same
     * holds for onPositionDiscontinuity.
     */
    @Deprecated("Deprecated in Java")
    override fun onPlayerStateChanged(eventTime: AnalyticsListener.EventTime, playWhenReady: Boolean, playbackState: Int) =
        onPlayerStateChanged(playWhenReady, playbackState)

    @Deprecated("Deprecated in Java")
    override fun onPositionDiscontinuity(eventTime: AnalyticsListener.EventTime, reason: Int) = onPositionDiscontinuity(reason)

    /**
     * The Tracks argument is dropped, so the lambda only learns that the tracks changed.
     */
    override fun onTracksChanged(eventTime: AnalyticsListener.EventTime, tracks: Tracks) = onTracksChanged()

    /**
     * Forwards the metadata in which the ID3 frames arrive.
     */
    override fun onMetadata(eventTime: AnalyticsListener.EventTime, metadata: Metadata) = onMetadata(metadata)
}
