/*
 * Extends PlayerUI with one call that controls the full-screen button's visibility and state.
 */
package com.torneren.android.app.videoplayer.ui

/** The player UI of the core player, which also has the full-screen buttons. */
interface CorePlayerUI : PlayerUI {
    fun showFullScreenButton(show: Boolean, stateEnterFullscreen: Boolean)
}
