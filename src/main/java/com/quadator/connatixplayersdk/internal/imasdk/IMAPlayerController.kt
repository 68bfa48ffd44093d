/*
 * Drives one Google IMA ad for a single container. The constructor builds an AdsLoader on the
 * container's ad UI view and video ad player, and its listeners turn loader and manager callbacks
 * into external events. publishEvent serializes each event to JSON and hands it to the weakly held
 * delegate. Commands from the player come in through handleEvent, which maps them onto the
 * AdsManager, and requestAdsWithTag starts a request whose success stores a new AdsManager.
 * pauseContent and resumeContent share the isAdDisplayed flag and show or hide the container's
 * parent view. clearResources destroys the manager and releases the loader, after which requests
 * and manager commands do nothing.
 */
package com.quadator.connatixplayersdk.internal.imasdk

import android.content.Context
import android.view.View
import android.view.ViewGroup
import com.quadator.connatixplayersdk.internal.LogLevel
import com.quadator.connatixplayersdk.internal.Logger
import com.quadator.connatixplayersdk.internal.extensions.removeFromSuperview
import com.quadator.connatixplayersdk.internal.imasdk.models.IMAExternalAdErrorPayload
import com.quadator.connatixplayersdk.internal.imasdk.models.IMAExternalAdEventType
import com.quadator.connatixplayersdk.internal.imasdk.models.IMAExternalAdImpressionPayload
import com.quadator.connatixplayersdk.internal.imasdk.models.IMAExternalAdLoadedPayload
import com.quadator.connatixplayersdk.internal.imasdk.models.IMAExternalGenericPayload
import com.quadator.connatixplayersdk.internal.imasdk.models.IMAExternalInitAdPayload
import com.quadator.connatixplayersdk.internal.imasdk.models.IMAExternalPayload
import com.quadator.connatixplayersdk.internal.imasdk.models.IMAExternalRequestAdPayload
import com.quadator.connatixplayersdk.internal.imasdk.models.IMAExternalResizeAdPayload
import com.quadator.connatixplayersdk.internal.imasdk.models.IMAExternalSetAdVolumePayload
import com.quadator.connatixplayersdk.internal.imasdk.models.IMAPlayerAdEvent
import com.quadator.connatixplayersdk.internal.imasdk.models.IMAPlayerAdEventType
import com.google.ads.interactivemedia.v3.api.AdEvent.AdEventType
import com.google.ads.interactivemedia.v3.api.AdsLoader
import com.google.ads.interactivemedia.v3.api.AdsManager
import com.google.ads.interactivemedia.v3.api.ImaSdkFactory
import com.google.ads.interactivemedia.v3.api.ImaSdkSettings
import java.lang.ref.WeakReference
import kotlinx.serialization.json.Json

class IMAPlayerController(
    context: Context?,
    private val imaPlayerContainer: IMAPlayerContainer,
    val containerId: String,
    private val density: Float
) : IMAPlayerContainerDelegate {
    /**
     * Held weakly so the controller does not keep its delegate alive; every call goes through
     * get(), so events are silently dropped once the delegate is gone.
     */
    var delegate: WeakReference<IMAPlayerControllerDelegate> = WeakReference(null)
    /**
     * Created once in init and set to null only by clearResources.
     */
    private var adsLoader: AdsLoader? = null
    /**
     * Set only when the loader reports loaded ads and replaced on each later successful request,
     * so manager commands are no-ops before the first load and after clearResources.
     */
    private var adsManager: AdsManager? = null
    /**
     * True from pauseContent until resumeContent; the container reads and writes the same flag
     * through imaPlayerContainerIsAdDisplayed.
     */
    var isAdDisplayed = false

    override var imaPlayerContainerIsAdDisplayed: Boolean
        get() = isAdDisplayed
        set(isDisplaying) {
            isAdDisplayed = isDisplaying
        }

    init {
        // Create the ad loader for ads
        val sdkFactory = ImaSdkFactory.getInstance()
        val imaSdkSettings: ImaSdkSettings = sdkFactory.createImaSdkSettings()
        // Fixes the IMA UI language to English, whatever the device locale.
        imaSdkSettings.language = "en"
        adsLoader = sdkFactory.createAdsLoader(
            context,
            imaSdkSettings,
            ImaSdkFactory.createAdDisplayContainer(
                imaPlayerContainer.adUIContainer,
                imaPlayerContainer.videoAdPlayer
            )
        )
        // Loader-level errors are reported as AD_ERROR with the IMA error code and no message, and
        // then resumeContent clears the flag and hides the container's parent.
        adsLoader?.addAdErrorListener { event ->
            publishEvent(
                IMAExternalAdEventType.AD_ERROR,
                IMAExternalAdErrorPayload(
                    containerId,
                    event.error.errorCodeNumber,
                    null
                )
            )
            resumeContent()
            Logger.log(
                LogLevel.ERROR,
                "IMAPlayerController",
                "IMA PREBID or POSTBID AdsLoader Ad Error for $containerId: ${event.error.message}"
            )
        }
        // Each successful request replaces adsManager and registers fresh error and event
        // listeners on the new manager. REQUEST_SUCCESS is published before the manager is
        // initialized or started.
        adsLoader?.addAdsLoadedListener { event ->
            adsManager = event.adsManager
            publishEvent(IMAExternalAdEventType.REQUEST_SUCCESS, IMAExternalGenericPayload(containerId))
            Logger.log(LogLevel.ERROR, "IMAPlayerController", "IMA BID for $containerId")
            adsManager?.addAdErrorListener { event ->
                publishEvent(
                    IMAExternalAdEventType.AD_ERROR,
                    IMAExternalAdErrorPayload(
                        containerId,
                        event.error.errorCodeNumber,
                        null
                    )
                )
                resumeContent()
                Logger.log(
                    LogLevel.ERROR,
                    "IMAPlayerController",
                    "IMA POSTBID AdsManager Error for $containerId: ${event.error.message}"
                )
            }
            // Each IMA event is first mapped to an external type. Types that need richer payloads
            // are excluded from the generic path and are handled by the when block below.
            adsManager?.addAdEventListener { event ->
                if (event.type != AdEventType.AD_PROGRESS) {
                    Logger.log(LogLevel.DEBUG, "IMAPlayerController", "IMA Event: ${event.type} for $containerId")
                }
                val eventType = IMAExternalAdEventType.fromIMAAdEvent(event)
                if (eventType != null) {
                    if (shouldPublishEventWithGenericPayload(eventType)) {
                        publishEvent(eventType, IMAExternalGenericPayload(containerId))
                        // For COMPLETED, STOP and resumeContent happen only inside this branch, so
                        // they depend on fromIMAAdEvent returning a non-null generic-payload type
                        // for that event.
                        if (event.type == AdEventType.COMPLETED) {
                            publishEvent(
                                IMAExternalAdEventType.STOP,
                                IMAExternalGenericPayload(containerId)
                            )
                            resumeContent()
                        }
                    }
                }
                // These IMA types get their own payloads or side effects, apart from the mapping
                // above.
                when (event.type) {
                    AdEventType.LOADED -> {
                        // Without an ad object nothing is published for LOADED, and only the log
                        // line runs.
                        val ad = event.ad
                        if (ad != null) {
                            val creativeId = ad.creativeId
                            val skipTime = ad.skipTimeOffset
                            val duration = ad.duration
                            // Container size converted from pixels to density-independent pixels
                            val height =
                                ((imaPlayerContainer.parent.parent as ViewGroup).height / density).toInt()
                            // toInt truncates the division by density; for example, a parent 1080
                            // px wide at density 2.75 gives 392.7, which is reported as 392.
                            val width =
                                ((imaPlayerContainer.parent.parent as ViewGroup).width / density).toInt()
                            publishEvent(
                                IMAExternalAdEventType.LOADED,
                                IMAExternalAdLoadedPayload(
                                    containerId,
                                    creativeId,
                                    skipTime,
                                    "",
                                    "",
                                    duration,
                                    width,
                                    height
                                )
                            )
                        }
                        Logger.log(LogLevel.ERROR, "IMAPlayerController", "IMA AD LOADED for $containerId")
                    }

                    // STARTED is treated as the impression: the ad duration is published and
                    // pauseContent makes the container's parent visible.
                    AdEventType.STARTED -> {
                        val ad = event.ad
                        if (ad != null) {
                            val duration = ad.duration
                            publishEvent(
                                IMAExternalAdEventType.IMPRESSION,
                                IMAExternalAdImpressionPayload(containerId, duration)
                            )
                            pauseContent()
                            Logger.log(LogLevel.ERROR, "IMAPlayerController", "IMA IMPRESSION for $containerId")
                        }
                    }

                    // A failed ad-break fetch is reported with the fixed code 301 rather than an
                    // IMA error code, and, unlike the error listeners, it does not resume content.
                    AdEventType.AD_BREAK_FETCH_ERROR -> {
                        publishEvent(
                            IMAExternalAdEventType.AD_ERROR,
                            IMAExternalAdErrorPayload(containerId, 301, null)
                        )
                        Logger.log(
                            LogLevel.ERROR,
                            "IMAPlayerController",
                            "IMA POSTBID AdsManager Ad Fetch error for $containerId"
                        )
                    }

                    else -> {}
                }
            }
        }
    }

    /** Saves the ad playback position when the app goes to the background.  */
    internal fun didEnterBackground() {
        imaPlayerContainer.savePosition()
    }

    /**
     * Counterpart to didEnterBackground: the container restores the position saved there.
     */
    internal fun willEnterForeground() {
        imaPlayerContainer.restorePosition()
    }

    /** Triggered when the player needs to pause in order to show the ad.  */
    private fun pauseContent() {
        isAdDisplayed = true
        // The container's direct parent is the view that is shown. If the parent is not a
        // ViewGroup, only the flag changes and the delegate is not told.
        val playerContainerView = imaPlayerContainer.parent as? ViewGroup
        if (playerContainerView != null) {
            playerContainerView.visibility = View.VISIBLE
            delegate.get()?.imaPlayerControllerOnImaAdImpression(playerContainerView, containerId)
        }
    }

    /** Triggered when the player can resume after the ad is displayed.  */
    private fun resumeContent() {
        isAdDisplayed = false
        // Mirrors pauseContent: GONE removes the parent from layout, and the delegate hears about
        // the stop only when the parent is a ViewGroup.
        val playerContainerView = imaPlayerContainer.parent as? ViewGroup
        if (playerContainerView != null) {
            playerContainerView.visibility = View.GONE
            delegate.get()?.imaPlayerControllerOnImaAdStopped(playerContainerView, containerId)
        }
    }

    internal fun requestAdsWithTag(adTagURL: String) {
        // Any previous manager is destroyed first, but the field keeps that reference until the
        // next successful load replaces it.
        adsManager?.destroy()
        // Create an ad request with the given ad tag.
        val request = ImaSdkFactory.getInstance().createAdsRequest()
        request.adTagUrl = adTagURL
        // Automatic playback of ad breaks is turned off before every request, and START_AD in
        // handleEvent drives the start.
        adsLoader?.settings?.autoPlayAdBreaks = false
        adsLoader?.requestAds(request)
        Logger.log(LogLevel.ERROR, "IMAPlayerController", "IMA AD REQUEST for $containerId")
    }

    /**
     * Dispatches commands from the player. A command is ignored when its payload has the wrong
     * type, and manager commands are no-ops while adsManager is null.
     */
    internal fun handleEvent(event: IMAPlayerAdEvent) {
        when (event.type) {
            IMAPlayerAdEventType.REQUEST_AD -> {
                val payload = event.payload as? IMAExternalRequestAdPayload
                if (payload != null) {
                    // REQUEST_AD does not call requestAdsWithTag itself; it forwards the id and
                    // url to the delegate.
                    delegate.get()?.imaPlayerControllerRequestAd(payload.id, payload.url)
                }
            }

            IMAPlayerAdEventType.INIT_AD -> {
                val payload = event.payload as? IMAExternalInitAdPayload
                if (payload != null) {
                    val adsRenderingSettings =
                        ImaSdkFactory.getInstance().createAdsRenderingSettings()
                    // Preloading is turned off before the manager is initialized. Initialization
                    // has an effect only after a successful load, because adsManager is null until
                    // then.
                    adsRenderingSettings.setEnablePreloading(false)
                    adsManager?.init(adsRenderingSettings)
                    Logger.log(LogLevel.ERROR, "IMAPlayerController", "IMA INIT AD for $containerId")
                }
            }

            IMAPlayerAdEventType.START_AD -> {
                adsManager?.start()
                Logger.log(LogLevel.ERROR, "IMAPlayerController", "IMA START AD for $containerId")
            }

            IMAPlayerAdEventType.STOP_AD -> {
                // STOP_AD only publishes STOP; it neither touches the manager nor resumes content.
                publishEvent(
                    IMAExternalAdEventType.STOP,
                    IMAExternalGenericPayload(containerId)
                )
                Logger.log(LogLevel.ERROR, "IMAPlayerController", "IMA AD STOPPED FOR $containerId")
            }

            IMAPlayerAdEventType.RESIZE_AD -> {
                val payload = event.payload as? IMAExternalResizeAdPayload
                if (payload != null) {
                    Logger.log(LogLevel.ERROR, "IMAPlayerController", "IMA AD RESIZED FOR $containerId")
                }
            }

            IMAPlayerAdEventType.PAUSE_AD -> {
                adsManager?.pause()
                Logger.log(LogLevel.ERROR, "IMAPlayerController", "IMA AD PAUSED FOR $containerId")
            }

            IMAPlayerAdEventType.RESUME_AD -> {
                adsManager?.resume()
                Logger.log(LogLevel.ERROR, "IMAPlayerController", "IMA AD RESUMED FOR $containerId")
            }

            IMAPlayerAdEventType.EXPAND_AD -> {
                Logger.log(LogLevel.ERROR, "IMAPlayerController", "IMA AD EXPANDED FOR $containerId")
            }

            IMAPlayerAdEventType.COLLAPSE_AD -> {
                Logger.log(LogLevel.ERROR, "IMAPlayerController", "IMA AD COLLAPSED FOR $containerId")
            }

            IMAPlayerAdEventType.SKIP_AD -> {
                adsManager?.skip()
                Logger.log(LogLevel.ERROR, "IMAPlayerController", "IMA AD SKIPPED FOR $containerId")
            }

            IMAPlayerAdEventType.SET_AD_VOLUME -> {
                val payload = event.payload as? IMAExternalSetAdVolumePayload
                if (payload != null) {
                    // The volume is applied to the container and then echoed back as
                    // VOLUME_CHANGE, carrying this controller's containerId instead of the
                    // incoming payload's id.
                    imaPlayerContainer.setVolume(payload.volume)
                    publishEvent(
                        IMAExternalAdEventType.VOLUME_CHANGE,
                        IMAExternalSetAdVolumePayload(containerId, payload.volume)
                    )
                    Logger.log(LogLevel.ERROR, "IMAPlayerController", "IMA SET AD VOLUME FOR $containerId")
                }
            }

            IMAPlayerAdEventType.DESTROY_AD -> {
                // Passing false means the delegate is notified of the clear, as it would not be
                // for a call from stopping the player.
                clearResources(false)
                Logger.log(LogLevel.ERROR, "IMAPlayerController", "IMA DESTROY AD FOR $containerId")
            }

            else -> {}
        }
    }

    /**
     * The container is cleared first, then the manager is destroyed and the loader released. Both
     * fields are set to null, so later requests and commands do nothing. The parent view is
     * removed from its superview, and the delegate is told only when the parent is a ViewGroup and
     * isCalledFromStopPlayer is false.
     */
    internal fun clearResources(isCalledFromStopPlayer: Boolean) {
        imaPlayerContainer.clearResources()
        adsManager?.destroy()
        adsManager = null
        adsLoader?.release()
        adsLoader = null
        val playerContainerView = imaPlayerContainer.parent as? ViewGroup
        if (playerContainerView != null) {
            playerContainerView.removeFromSuperview()
            if (!isCalledFromStopPlayer) {
                delegate.get()?.imaPlayerControllerOnImaClearResources(containerId)
            }
        }
    }

    /**
     * The explicit handlers publish these four types with typed payloads, so leaving them out here
     * keeps a second, generic copy from being published.
     */
    private fun shouldPublishEventWithGenericPayload(eventType: IMAExternalAdEventType): Boolean {
        return eventType != IMAExternalAdEventType.AD_ERROR &&
                eventType != IMAExternalAdEventType.LOADED &&
                eventType != IMAExternalAdEventType.IMPRESSION &&
                eventType != IMAExternalAdEventType.VOLUME_CHANGE
    }

    private fun publishEvent(eventType: IMAExternalAdEventType, payload: IMAExternalPayload) {
        try {
            // Every payload is encoded through the base IMAExternalPayload serializer rather than
            // the serializer of its own concrete class.
            val jsonPayload: String = Json.Default.serializersModule.let {
                Json.Default.encodeToString(
                    serializer = IMAExternalPayload.serializer(),
                    value = payload
                )
            }
            // The delegate receives the event's string value and the JSON text. If encoding
            // throws, the catch drops the event and the delegate is never called.
            delegate.get()
                ?.imaPlayerControllerPublishEvent(eventType.value, jsonPayload)
        } catch (e: Exception) {
            // Serialization errors are ignored
        }
    }
}
