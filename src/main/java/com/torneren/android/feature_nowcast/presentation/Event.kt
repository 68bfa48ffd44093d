/*
 * Lists the one-off commands the nowcast screen receives, each carrying only the data its action
 * needs.
 */
package com.torneren.android.feature_nowcast.presentation

import com.torneren.android.app.videoplayer.Playlist
import com.torneren.android.feature_nowcast.ui.DaiInputParams

/** What the nowcast screen is told to do, once each. */
sealed class Event {
    /** Plays [playlist] as it is (on demand, or live without DAI). */
    class Play(val isLiveOrUpcoming: Boolean, val playlist: Playlist) : Event()
    /** Plays the live stream through Google IMA DAI. */
    class PlayWithDAI(val isLiveOrUpcoming: Boolean, val daiInputParams: DaiInputParams) : Event()
    object FinishActivity : Event()
    class LaunchBrowser(val url: String) : Event()
    /**
     * Carries the wanted visibility instead of flipping it, so sending it twice gives the same
     * result.
     */
    class ToggleVeryLocalBanner(val show: Boolean) : Event()
}
