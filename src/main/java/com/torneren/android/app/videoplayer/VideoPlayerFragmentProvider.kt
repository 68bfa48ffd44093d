/*
 * Lets a screen get its player as a PlayerAdapter without knowing which fragment class backs it.
 */
package com.torneren.android.app.videoplayer

import androidx.fragment.app.FragmentManager

/** Puts a video player fragment in a container of a screen, or finds the one already there. */
interface VideoPlayerFragmentProvider {
    fun retrieveOrCreatePlayerFragment(fragmentManager: FragmentManager, containerId: Int): PlayerAdapter
}
