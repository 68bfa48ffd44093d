/*
 * The controls call these overrides, and each report runs before the wrapped player acts. Only
 * this seekTo overload is reported; other seeks forward straight to the player.
 */
package com.torneren.android.app.videoplayer

import androidx.media3.common.ForwardingPlayer
import androidx.media3.common.Player

/** The player as the controls see it: play, pause and seeks from the controls are reported first. */
class CustomControlsDispatcher(
    player: Player,
    private val onPlayPauseButtonClicked: (shouldPlay: Boolean) -> Unit,
    private val onSeek: (newPosition: Long, previousPosition: Long) -> Unit,
) : ForwardingPlayer(player) {

    override fun play() {
        onPlayPauseButtonClicked(true)
        super.play()
    }

    override fun pause() {
        onPlayPauseButtonClicked(false)
        super.pause()
    }

    override fun seekTo(mediaItemIndex: Int, positionMs: Long) {
        // Read before super.seekTo, so a seek from 10000 to 30000 reports (30000, 10000).
        onSeek(positionMs, currentPosition)
        super.seekTo(mediaItemIndex, positionMs)
    }
}
