// Stand-in for Media3's IMA extension (androidx.media3.exoplayer.ima), which no registry serves: the ad request fails, so the content plays without ads.
package androidx.media3.exoplayer.ima

import android.content.Context
import android.os.Handler
import android.os.Looper
import androidx.media3.common.AdPlaybackState
import androidx.media3.common.AdViewProvider
import androidx.media3.common.Player
import androidx.media3.datasource.DataSpec
import androidx.media3.exoplayer.source.ads.AdsLoader
import androidx.media3.exoplayer.source.ads.AdsMediaSource
import com.google.ads.interactivemedia.v3.api.AdEvent
import java.io.IOException

class ImaAdsLoader private constructor() : AdsLoader {
    private val mainHandler = Handler(Looper.getMainLooper())
    private var player: Player? = null

    override fun setPlayer(player: Player?) { this.player = player }

    override fun release() {
        mainHandler.removeCallbacksAndMessages(null)
        player = null
    }

    override fun setSupportedContentTypes(vararg contentTypes: Int) {}

    /** Reports an empty ad schedule, so the content starts, and the failed ad load. */
    override fun start(adsMediaSource: AdsMediaSource, adTagDataSpec: DataSpec, adsId: Any, adViewProvider: AdViewProvider, eventListener: AdsLoader.EventListener) {
        mainHandler.post {
            eventListener.onAdPlaybackState(AdPlaybackState(adsId))
            eventListener.onAdLoadError(AdsMediaSource.AdLoadException.createForAllAds(IOException("No ads")), adTagDataSpec)
        }
    }

    override fun stop(adsMediaSource: AdsMediaSource, eventListener: AdsLoader.EventListener) {
        mainHandler.removeCallbacksAndMessages(null)
    }

    override fun handlePrepareComplete(adsMediaSource: AdsMediaSource, adGroupIndex: Int, adIndexInAdGroup: Int) {}

    override fun handlePrepareError(adsMediaSource: AdsMediaSource, adGroupIndex: Int, adIndexInAdGroup: Int, exception: IOException) {}

    /**
     * The context and all three settings are ignored here, unlike in Media3's IMA builder, which
     * passes the media load timeout, skip-button focus and ad event listener to the loader it
     * builds.
     */
    class Builder(context: Context) {
        fun setMediaLoadTimeoutMs(timeoutMs: Int) = this

        fun setFocusSkipButtonWhenAvailable(focus: Boolean) = this

        fun setAdEventListener(listener: AdEvent.AdEventListener) = this

        fun build() = ImaAdsLoader()
    }
}
