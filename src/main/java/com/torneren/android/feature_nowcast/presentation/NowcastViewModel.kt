/*
 * Turns the result of GetNowcastPlaybackData into one-shot events for the screen to act on.
 * initialize fetches the data, and onGotNowcastPlaybackData sends it down one of two paths: plain
 * playback or PlayWithDAI. Each path posts a single event to events. Once content starts, the
 * banner methods post their show, hide and browser events to the same stream.
 */
package com.torneren.android.feature_nowcast.presentation

import com.elnefen.android.hub.onFailure
import com.elnefen.android.hub.onSuccess
import com.elnefen.android.hub.androidutils.livedata.SingleLiveEvent
import com.elnefen.magnumapi.network.model.type.NowcastMode
import com.torneren.android.app.application.HTVViewModel
import com.elnefen.android.hub.CoroutineDispatcherProvider
import com.torneren.android.app.videoplayer.Playlist
import com.torneren.android.app.videoplayer.PlaylistItem
import com.torneren.android.feature_nowcast.domain.GetNowcastPlaybackData
import com.torneren.android.feature_nowcast.domain.isLiveOrUpcoming
import com.torneren.android.feature_nowcast.domain.NowcastPlaybackData
import com.torneren.android.feature_nowcast.ui.DaiInputParams

import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class NowcastViewModel(
    dispatchers: CoroutineDispatcherProvider,
    private val appName: String,
    private val getNowcastPlaybackData: GetNowcastPlaybackData
) : HTVViewModel(dispatchers) {

    val events = SingleLiveEvent<Event>()

    /**
     * On failure the screen is told to finish; nothing here retries or reports the error.
     */
    fun initialize() {
        getNowcastPlaybackData
            .execute()
            .onSuccess(::onGotNowcastPlaybackData)
            .onFailure { events.postValue(Event.FinishActivity) }
    }

    private fun onGotNowcastPlaybackData(nowcastPlaybackData: NowcastPlaybackData) {
        // Both conditions must hold. A live or upcoming mode with a non-blank ID takes the wrapper
        // path, and a blank ID or any other mode goes to startPlayback.
        if (nowcastPlaybackData.nowcastMode.isLiveOrUpcoming && nowcastPlaybackData.googleDaiID.isNotBlank()) {
            startPlaybackWithDaiWrapper(nowcastPlaybackData)
        } else {
            startPlayback(nowcastPlaybackData)
        }
    }

    private fun startPlayback(nowcastPlaybackData: NowcastPlaybackData) {
        val isGoogleDAI = nowcastPlaybackData.googleDaiID.isBlank() && nowcastPlaybackData.nowcastMode == NowcastMode.live
        val isLive = nowcastPlaybackData.nowcastMode.isLiveOrUpcoming

        // An empty title or headline falls back to the fixed label and the app name, and the
        // playlist holds only this one item.
        val playlistItem = PlaylistItem(
            nowcastPlaybackData.title.ifEmpty { "NOWCAST" },
            nowcastPlaybackData.headline.ifEmpty { appName },
            nowcastPlaybackData.streamUrl,
            isLive,
            isNowcast = true,
            nowCastData = nowcastPlaybackData.nowcastData
        )

        val playlist = Playlist(
            listOf(playlistItem),
            if (isGoogleDAI) nowcastPlaybackData.prerollTag else nowcastPlaybackData.prerollVodTag
        )
        val event = Event.Play(isLive, playlist)
        events.postValue(event)
    }

    private fun startPlaybackWithDaiWrapper(nowcastPlaybackData: NowcastPlaybackData) {
        // isLive is fixed to true because this method is reached only when the mode is live or
        // upcoming.
        val playlistItem = PlaylistItem(
            nowcastPlaybackData.title.ifEmpty { "NOWCAST" },
            nowcastPlaybackData.headline.ifEmpty { appName },
            nowcastPlaybackData.streamUrl,
            isLive = true,
            isNowcast = true,
            nowCastData = nowcastPlaybackData.nowcastData
        )

        // Always true here, for the same reason the item above is marked live.
        val isLive = nowcastPlaybackData.nowcastMode.isLiveOrUpcoming
        val daiInputParams = DaiInputParams(
            nowcastPlaybackData.prerollTag,
            playlistItem,
            nowcastPlaybackData.googleDaiID,
            nowcastPlaybackData.googleDaiAdTagParams,
            nowcastPlaybackData.networkCode
        )

        events.postValue(Event.PlayWithDAI(isLive, daiInputParams))
    }
    fun onContentVideoStarted(playlistItem: PlaylistItem?) {
        // Null and live items get no banner, so only on-demand content shows it.
        if (playlistItem == null || playlistItem.isLive) return

        // Show the banner for 25 seconds when non-live content starts
        launch(dispatchers.ui) {
            // value is set on the UI dispatcher instead of using postValue, so the show and hide
            // events each arrive in order.
            events.value = Event.ToggleVeryLocalBanner(true)
            delay(25 * 1000)
            events.value = Event.ToggleVeryLocalBanner(false)
        }
    }

    fun onVeryLocalBannerClicked() {
        launch(dispatchers.ui) {
            // Assigning directly delivers both events, whereas two postValue calls in a row can
            // let the second replace the first before it is seen.
            events.value = Event.ToggleVeryLocalBanner(false)
            events.value = Event.LaunchBrowser("https://app-link.example/promo?site_id=core-apps&creative_id=all-markets&cp_0=nowcast-player&cp_1=static-links")
        }
    }

    fun onVeryLocalBannerDismissClicked() {
        // postValue allows a call from any thread, and only the banner is hidden here, with no
        // browser event.
        events.postValue(Event.ToggleVeryLocalBanner(false))
    }
}
