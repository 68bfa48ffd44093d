/*
 * Control runs from IMA into the VideoAdPlayer object. IMA registers callbacks, loadAd points the
 * VideoView at the media, and playAd starts it together with a 250ms progress timer. VideoView
 * listeners and setVolume send loaded, ended, error, pause and volume events to every registered
 * callback. adVolume is kept apart from the MediaPlayer so that a volume chosen before preparation
 * is applied once the player exists.
 */
package ima

import android.content.Context
import android.media.MediaPlayer
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.VideoView
import com.google.ads.interactivemedia.v3.api.AdPodInfo
import com.google.ads.interactivemedia.v3.api.player.AdMediaInfo
import com.google.ads.interactivemedia.v3.api.player.ContentProgressProvider
import com.google.ads.interactivemedia.v3.api.player.VideoAdPlayer
import com.google.ads.interactivemedia.v3.api.player.VideoProgressUpdate
import java.lang.ref.WeakReference
import java.util.Timer
import kotlin.concurrent.timer

/**
 * The view an ImaPlayerController shows its ads in: a VideoView plays the ad media for IMA, and a
 * tick timer reports the playback progress to IMA while an ad plays.
 */
internal class ImaAdContainerView(context: Context) : FrameLayout(context) {

    /**
     * Every use goes through a safe call, so a null view turns the playback calls into no-ops
     * while the callbacks still fire.
     */
    var videoView: VideoView? = VideoView(context).also { addView(it, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT)) }
    /** Playback position kept by ElementsPlayer.prepareForOnPause for the resume. */
    var savedPosition = 0
    /**
     * Kotlin's timer runs on its own background thread, which is why playAd posts progress back to
     * the view.
     */
    var tick: Timer? = null
    private var delegate = WeakReference<ImaPlayerController>(null)
    private var adUIContainer: ViewGroup? = this
    private var contentPlayer: ContentProgressProvider? = null
    private val callbacks = mutableListOf<VideoAdPlayer.VideoAdPlayerCallback>()
    private var adMediaInfo: AdMediaInfo? = null
    private var mediaPlayer: MediaPlayer? = null
    private var adVolume = 1f

    private var videoAdPlayer: VideoAdPlayer? = object : VideoAdPlayer {
        override fun addCallback(callback: VideoAdPlayer.VideoAdPlayerCallback) { callbacks.add(callback) }

        override fun removeCallback(callback: VideoAdPlayer.VideoAdPlayerCallback) { callbacks.remove(callback) }

        override fun loadAd(info: AdMediaInfo, podInfo: AdPodInfo) {
            adMediaInfo = info
            videoView?.apply {
                // Prepared fires asynchronously after setVideoPath. Only then is the MediaPlayer
                // captured and the stored volume applied, before onLoaded is sent.
                setOnPreparedListener { player ->
                    mediaPlayer = player
                    player.setVolume(adVolume, adVolume)
                    callbacks.forEach { it.onLoaded(info) }
                }
                setOnCompletionListener { stopTick(); callbacks.forEach { it.onEnded(info) } }
                // Returning true marks the error handled, so VideoView neither shows its own error
                // dialog nor signals completion.
                setOnErrorListener { _, _, _ -> stopTick(); callbacks.forEach { it.onError(info) }; true }
                setVideoPath(info.url)
            }
        }

        // Starts playback without waiting for onPrepared; VideoView defers the actual start until
        // preparation is done.
        override fun playAd(info: AdMediaInfo) {
            videoView?.start()
            callbacks.forEach { it.onPlay(info) }
            // Cancelling the old timer first keeps a repeated playAd from leaving two timers
            // ticking.
            tick?.cancel()
            tick = timer(period = 250) {
                // post moves delivery to the UI thread, and adProgress resolves to this player's
                // getAdProgress.
                post { callbacks.forEach { it.onAdProgress(info, adProgress) } }
            }
        }

        override fun pauseAd(info: AdMediaInfo) {
            stopTick()
            videoView?.pause()
            callbacks.forEach { it.onPause(info) }
        }

        override fun stopAd(info: AdMediaInfo) {
            stopTick()
            videoView?.stopPlayback()
        }

        // Dropping the MediaPlayer means later setVolume calls only update adVolume until a new ad
        // is prepared.
        override fun release() {
            stopTick()
            videoView?.stopPlayback()
            mediaPlayer = null
        }

        override fun getAdProgress(): VideoProgressUpdate {
            val view = videoView ?: return VideoProgressUpdate.VIDEO_TIME_NOT_READY
            // VideoView reports a non-positive duration before preparation, so IMA gets the
            // not-ready marker instead of zero-length progress.
            if (view.duration <= 0) return VideoProgressUpdate.VIDEO_TIME_NOT_READY
            return VideoProgressUpdate(view.currentPosition.toLong(), view.duration.toLong())
        }

        override fun getVolume() = getVolumeInPercent()
    }

    private fun stopTick() {
        tick?.cancel()
        tick = null
    }

    /** True while an ad's video is playing. */
    fun isActive() = videoView?.isPlaying == true

    fun getAdUIContainer() = adUIContainer

    fun setAdUIContainer(container: ViewGroup?) { adUIContainer = container }

    fun getVideoAdPlayer() = videoAdPlayer

    fun setVideoAdPlayer(player: VideoAdPlayer?) { videoAdPlayer = player }

    fun setContentPlayer(player: ContentProgressProvider?) { contentPlayer = player }

    fun setDelegate(controller: WeakReference<ImaPlayerController>) { delegate = controller }

    /**
     * Clears the IMA callbacks and the VideoView listeners; only stopTick stops the progress
     * timer.
     */
    fun clearListeners() {
        callbacks.clear()
        videoView?.setOnPreparedListener(null)
        videoView?.setOnCompletionListener(null)
        videoView?.setOnErrorListener(null)
    }

    /** Sets the ad volume, 0 to 1, and tells IMA about it. */
    fun setVolume(value: Float) {
        // Stored first so that an ad prepared later picks up the same volume in onPrepared.
        adVolume = value
        mediaPlayer?.setVolume(value, value)
        adMediaInfo?.let { info -> callbacks.forEach { it.onVolumeChanged(info, getVolumeInPercent()) } }
    }

    /**
     * Truncated to a whole percent for IMA; for example, 0.555 becomes 55.
     */
    private fun getVolumeInPercent() = (adVolume * 100).toInt()
}
