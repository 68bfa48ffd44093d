// Stand-in for the Nativo native-ads SDK (net.sydalor.sdk.video), which no registry serves: video ad events; no video ad ever plays.
package net.sydalor.sdk.video

class VideoPlayer

class VideoPlaybackError(val message: String?)

enum class VideoState { PLAYING, PAUSED, FINISHED }

interface VideoEventListener {
    fun onVideoError(error: VideoPlaybackError, player: VideoPlayer)
    fun onVideoExitFullscreen(player: VideoPlayer)
    fun onVideoFullscreen(player: VideoPlayer)
    fun onVideoLearnMore(player: VideoPlayer)
    fun onVideoLoaded(player: VideoPlayer)
    fun onVideoProgress(progress: Long, player: VideoPlayer)
    fun onVideoStateChange(state: VideoState, player: VideoPlayer)
}
