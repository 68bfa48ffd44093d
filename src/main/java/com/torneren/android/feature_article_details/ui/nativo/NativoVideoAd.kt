/*
 * Supplies the views of R.layout.nativo_video_ad through NtvVideoAdInjectable and also receives
 * playback events through VideoEventListener, one object playing both roles because
 * getVideoEventListener returns this. bindViews must run first: it fills the lateinit view fields,
 * some directly and some through the public setters, and every non-null getter reads one of those
 * fields. Author image and date label are reported as null, the byline is not prefixed with the
 * author, and each playback event is only logged.
 */
package com.torneren.android.feature_article_details.ui.nativo

import android.content.Context
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import com.torneren.android.app.utils.HtvDateUtils
import com.torneren.android.app.utils.kotlinextensions.LOG_TAG
import com.torneren.android.feature_article_details.R
import net.sydalor.sdk.injectable.NtvVideoAdInjectable
import net.sydalor.sdk.video.VideoEventListener
import net.sydalor.sdk.video.VideoPlaybackError
import net.sydalor.sdk.video.VideoPlayer
import net.sydalor.sdk.video.VideoState
import timber.log.Timber
import java.util.Date

class NativoVideoAd : NtvVideoAdInjectable, VideoEventListener {
    private var isiContentView: FrameLayout? = null
    private lateinit var adContainerView: View
    private lateinit var textureViewContainer: View
    private lateinit var nativoVideoFrame: FrameLayout
    private lateinit var playButton: ImageView
    private lateinit var restartButton: ImageView
    private lateinit var titleLabel: TextView
    private lateinit var authorLabel: TextView
    private lateinit var adChoicesIV: ImageView
    private lateinit var sponsoredIndicator: View
    private lateinit var progressBar: ProgressBar
    private lateinit var nativoVideoPreviewTextTV: TextView

    /**
     * Each lookup is forced with !!, so an id missing from the inflated layout throws a
     * NullPointerException here.
     */
    override fun bindViews(view: View) {
        adContainerView = view
        textureViewContainer = view.findViewById(R.id.nativoVideoTextureView_container)!!
        nativoVideoFrame = view.findViewById(R.id.nativoVideoFrame)!!
        nativoVideoPreviewTextTV = view.findViewById(R.id.nativoVideoPreviewTextTV)!!
        // The setters only store the view; calling one again later changes which view the matching
        // getter returns.
        setPlayButton(view.findViewById(R.id.nativoVideoPlayIV)!!)
        setRestartButton((view.findViewById(R.id.nativoVideoRestartIV)!!))
        setTitleLabel(view.findViewById(R.id.nativoVideoTitle)!!)
        setAuthorLabel(view.findViewById(R.id.nativoVideoAuthorNameTV)!!)
        sponsoredIndicator = view.findViewById(R.id.nativoVideoSponsoredIndicator)!!
        setProgressBar(view.findViewById(R.id.nativoVideoTextureView_progress_bar)!!)
        adChoicesIV = view.findViewById(R.id.nativoVideoAdChoicesIV)!!
    }

    override fun getPlayButton(): ImageView {
        return playButton
    }

    fun setPlayButton(playButton: ImageView) {
        this.playButton = playButton
    }

    override fun getRestartButton(): ImageView {
        return restartButton
    }

    fun setRestartButton(restartButton: ImageView) {
        this.restartButton = restartButton
    }

    override fun getTitleLabel(): TextView {
        return titleLabel
    }

    fun setTitleLabel(titleLabel: TextView) {
        this.titleLabel = titleLabel
    }

    override fun getAuthorLabel(): TextView {
        return authorLabel
    }

    fun setAuthorLabel(authorLabel: TextView) {
        this.authorLabel = authorLabel
    }

    override fun getProgressBar(): ProgressBar {
        return progressBar
    }

    fun setProgressBar(progressBar: ProgressBar) {
        this.progressBar = progressBar
    }

    override fun getView(): View {
        return adContainerView
    }

    override fun getLayout(context: Context): Int {
        return R.layout.nativo_video_ad
    }

    override fun getVideoContainer(): FrameLayout {
        return nativoVideoFrame
    }

    /**
     * Returning this routes playback callbacks to the on-video handlers below rather than to a
     * separate listener object.
     */
    override fun getVideoEventListener(): VideoEventListener {
        return this
    }

    override fun getAuthorImageView(): ImageView? {
        return null
    }

    override fun getAdChoicesImageView(): ImageView? {
        return adChoicesIV
    }

    override fun getDateLabel(): TextView? {
        return null
    }

    override fun getPreviewTextLabel(): TextView? {
        return nativoVideoPreviewTextTV
    }

    override fun getShouldPrependAuthorByline(): Boolean {
        return false
    }

    override fun getIsiContentView(): FrameLayout? {
        return isiContentView
    }

    /**
     * Only ever shows the indicator: false leaves visibility as the layout or an earlier call set
     * it, so once shown it stays visible on this instance.
     */
    override fun displaySponsoredIndicators(isSponsored: Boolean) {
        if(isSponsored) {
            sponsoredIndicator.visibility = View.VISIBLE
        }
    }

    /**
     * Null passes through as null; any other date goes to HtvDateUtils.getMonthDayYearDate with a
     * null second argument.
     */
    override fun formatDate(date: Date?): String? {
        return if (date == null)null else HtvDateUtils.getMonthDayYearDate(date, null)
    }

    override fun onVideoError(error: VideoPlaybackError, player: VideoPlayer) {
        // Logged at warning level with a null Throwable, so only the fixed message is written and
        // the error and player values are not recorded.
        Timber.tag(LOG_TAG).w(null as Throwable?, "nativo onVideoError")
    }

    override fun onVideoExitFullscreen(player: VideoPlayer) {
        Timber.tag(LOG_TAG).d("nativo onVideoExitFullscreen")
    }

    override fun onVideoFullscreen(player: VideoPlayer) {
        Timber.tag(LOG_TAG).d("nativo onVideoFullscreen")
    }

    override fun onVideoLearnMore(player: VideoPlayer) {
        Timber.tag(LOG_TAG).d("nativo onVideoLearnMore")
    }

    override fun onVideoLoaded(player: VideoPlayer) {
        Timber.tag(LOG_TAG).d("nativo onVideoLoaded")
    }

    /**
     * Like the other event handlers, this writes a fixed message; the progress value is not
     * included in the log.
     */
    override fun onVideoProgress(progress: Long, player: VideoPlayer) {
        Timber.tag(LOG_TAG).d("nativo onVideoProgress")
    }

    override fun onVideoStateChange(state: VideoState, player: VideoPlayer) {
        Timber.tag(LOG_TAG).d("nativo onVideoStateChange")
    }
}
