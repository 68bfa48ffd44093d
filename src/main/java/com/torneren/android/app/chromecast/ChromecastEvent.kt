/*
 * Groups cast events; the one shown carries the media URL being streamed.
 */
package com.torneren.android.app.chromecast

class ChromecastEvent {

    data class OnStartedStreamingToChromecastEvent(val mediaUrl: String?)

}
