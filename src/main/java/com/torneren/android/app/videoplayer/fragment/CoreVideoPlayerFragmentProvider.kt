/*
 * Implements the provider for the core player and checks the container before adding a fragment.
 */
package com.torneren.android.app.videoplayer.fragment

import androidx.fragment.app.FragmentManager
import com.torneren.android.app.videoplayer.PlayerAdapter
import com.torneren.android.app.videoplayer.VideoPlayerFragmentProvider

/** Provides an [HTVCoreVideoPlayerFragment]; a retained one already in the container is reused. */
class CoreVideoPlayerFragmentProvider : VideoPlayerFragmentProvider {
    /**
     * If the container holds another fragment type, the as? cast yields null and that fragment is
     * replaced.
     */
    override fun retrieveOrCreatePlayerFragment(fragmentManager: FragmentManager, containerId: Int): PlayerAdapter =
        fragmentManager.findFragmentById(containerId) as? HTVCoreVideoPlayerFragment
            ?: HTVCoreVideoPlayerFragment().also {
                // commitNow attaches the fragment synchronously, before the caller uses it.
                fragmentManager.beginTransaction().replace(containerId, it).commitNow()
            }
}
