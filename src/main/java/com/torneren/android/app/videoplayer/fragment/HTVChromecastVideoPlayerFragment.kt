/*
 * Adds cast handoff to the content player. Between onResume and onPause, on cast-capable devices,
 * a session listener casts the current item when a session starts or resumes. loadMedia also casts
 * each new playlist while a session is connected. Casting pauses local playback, starts the item
 * remotely at the local position and posts an event for the screen.
 */
package com.torneren.android.app.videoplayer.fragment

import com.elnefen.magnumapi.network.model.content.support.VideoFlavor
import com.google.android.gms.cast.MediaLoadRequestData
import com.google.android.gms.cast.framework.CastContext
import com.google.android.gms.cast.framework.CastSession
import com.google.android.gms.cast.framework.Session
import com.torneren.android.app.chromecast.ChromecastEvent
import com.torneren.android.app.chromecast.ChromecastUtils
import com.torneren.android.app.chromecast.HTVCastSessionManagerListener
import com.torneren.android.app.support.events.postEvent
import com.torneren.android.app.videoplayer.Playlist

/**
 * Sends the playing item to the Chromecast when a cast session starts or resumes, pausing the local
 * player, and tells the screen through [ChromecastEvent.OnStartedStreamingToChromecastEvent].
 */
abstract class HTVChromecastVideoPlayerFragment : HTVContentVideoPlayerFragment() {

    /** The URL sent to the Chromecast; the playing item's URL unless a screen sets its own. */
    override var chromecastUrl: String? = null
        get() = field ?: currentPlaylistItem?.url

    /** The live stream (asset key) sent to the Chromecast instead of [chromecastUrl] when set. */
    override var chromecastLiveUrl: String? = null

    /**
     * Both callbacks keep the base listener's handling through super, then cast.
     */
    private val castSessionListener = object : HTVCastSessionManagerListener() {
        override fun onSessionStarted(session: Session, sessionId: String) {
            super.onSessionStarted(session, sessionId)
            castCurrentItem(session)
        }

        override fun onSessionResumed(session: Session, wasSuspended: Boolean) {
            super.onSessionResumed(session, wasSuspended)
            castCurrentItem(session)
        }
    }

    override fun onResume() {
        super.onResume()
        // getSharedInstance is only reached on devices that ChromecastUtils reports as
        // cast-capable.
        if (ChromecastUtils.deviceSupportsChromecast(context)) {
            CastContext.getSharedInstance(requireContext()).sessionManager.addSessionManagerListener(castSessionListener)
        }
    }

    /**
     * The listener is removed before super.onPause, so no session callback casts while the
     * fragment is paused.
     */
    override fun onPause() {
        if (ChromecastUtils.deviceSupportsChromecast(context)) {
            CastContext.getSharedInstance(requireContext()).sessionManager.removeSessionManagerListener(castSessionListener)
        }
        super.onPause()
    }

    /**
     * While a cast session is connected, a new playlist goes to the Chromecast too; if the Chromecast
     * already plays this video, the screen only hands over to the cast controls.
     */
    override fun loadMedia(newPlaylist: Playlist) {
        super.loadMedia(newPlaylist)
        if (!ChromecastUtils.deviceSupportsChromecast(context)) return
        // A session that exists but is not connected counts as no session.
        val session = CastContext.getSharedInstance(requireContext()).sessionManager.currentCastSession?.takeIf { it.isConnected } ?: return
        // When the cast device already plays this URL, it is not reloaded; local playback only
        // pauses and the screen switches to the cast controls.
        if (ChromecastUtils.isMediaAlreadyPlayingOnCast(context, chromecastUrl.orEmpty())) {
            pause()
            postEvent(ChromecastEvent.OnStartedStreamingToChromecastEvent(chromecastUrl))
        } else {
            castCurrentItem(session)
        }
    }

    private fun castCurrentItem(session: Session) {
        val remoteMediaClient = (session as? CastSession)?.remoteMediaClient ?: return
        val item = currentPlaylistItem ?: return
        val url = chromecastUrl
        // chromecastLiveUrl is tried first. If it is null or the live builder returns null, the
        // default builder gets the URL, the preroll tag and a format. The format is FORMAT_M3U8
        // when the URL contains a dot plus that flavor, else mp4, and a null URL gives mp4. If
        // both builders return null, nothing is cast.
        val mediaInfo = chromecastLiveUrl?.let { ChromecastUtils.buildLiveMediaInfo(item.title, item.dek, it) }
            ?: ChromecastUtils.buildDefaultMediaInfo(
                item.title, item.dek, url, playlist?.prerollTag,
                if (url.orEmpty().contains(".${VideoFlavor.FORMAT_M3U8}")) VideoFlavor.FORMAT_M3U8 else "mp4"
            )
            ?: return
        // Live items start at 0. Other items continue from the local position, so -1 is clamped to
        // 0 and 42000 stays 42000.
        val startAt = if (item.isLive) 0L else currentPosition.coerceAtLeast(0L)

        pause()
        remoteMediaClient.load(MediaLoadRequestData.Builder().setMediaInfo(mediaInfo).setAutoplay(true).setCurrentTime(startAt).build())
        // The event carries chromecastUrl even when a live asset key was the thing sent.
        postEvent(ChromecastEvent.OnStartedStreamingToChromecastEvent(url))
    }
}
