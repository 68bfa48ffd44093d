/*
 * Adapts a MediaPlayer to a volume function that applies one level to both the left and the right
 * channel.
 */
package com.quadator.connatixplayersdk.internal.imasdk

import android.media.MediaPlayer

internal class AdVolumeSetter(private val mediaPlayer: MediaPlayer) : (Float) -> Unit {
    override fun invoke(volume: Float) {
        mediaPlayer.setVolume(volume, volume)
    }
}
