/*
 * A sealed set of playback events; begin and end also say whether an ad is playing.
 */
package com.torneren.android.app.support.events

sealed class VideoStateEvent {
    class OnPlaylistEndedEvent : VideoStateEvent()

    /** [isAd]: the video is an ad (e.g. a preroll), not the content. */
    class OnVideoBeginEvent(val isAd: Boolean) : VideoStateEvent()
    class OnVideoEndedEvent(val isAd: Boolean) : VideoStateEvent()
}
