/*
 * A single-method listener that the player calls with each user text string it reads.
 */
package com.torneren.android.app.videoplayer

/** Receives what the player reads from the stream, e.g. the ID3 user text (TXXX) frames. */
interface ExoPlayerPlayerCallback {
    fun onUserTextReceived(userText: String)
}
