/*
 * Connects the Google IMA SDK to a player view. The constructor builds an ad display container and
 * an AdsLoader from the container view and registers the listeners. When ads load, those listeners
 * keep the new AdsManager, translate its AdEvents into IMAEvents and publish them as JSON through
 * sendEvent to the BasePlayerView behind callbackRef. handleEvent takes native commands and drives
 * that AdsManager. Commands such as INITADS, STARTADS, PAUSE or SKIP do nothing until requestAds
 * has led to a loaded AdsManager, because every call on it is null-safe. destroy releases the SDK
 * objects and detaches the container.
 */
package ima

import android.content.Context
import android.view.View
import android.view.ViewGroup
import com.quadator.connatixplayersdk.external.models.ObstructionPurpose
import com.google.ads.interactivemedia.v3.api.AdEvent
import com.google.ads.interactivemedia.v3.api.AdsLoader
import com.google.ads.interactivemedia.v3.api.AdsManager
import com.google.ads.interactivemedia.v3.api.ImaSdkFactory
import ima.models.ConfigPayload
import ima.models.ContentPayload
import ima.models.ErrorRecord
import ima.models.EventPayload
import ima.models.ImaEventPayload
import ima.models.HeaderPayload
import ima.models.IMAEvents
import ima.models.StatePayload
import ima.models.StatusPayload
import ima.models.TrackingPayload
import ima.models.TranslatedEvent
import player.internal.BasePlayerView
import player.internal.DebugLog
import player.internal.ImaContainerObstructionRetry
import player.internal.LogLevel
import java.lang.ref.WeakReference
import kotlinx.serialization.encodeToString
import kotlinx.serialization.json.Json

/**
 * containerId is matched against the player's imaPlayerControllers list, and density turns the
 * pixel sizes sent with LOADED into dp.
 */
internal class ImaPlayerController(
  context: Context?,
  val playerContainer: ImaAdContainerView,
  val containerId: String,
  private val density: Float,
) {

  /**
   * Starts empty, so events are dropped until a player is set; events and friendly obstructions
   * are only handed to a BasePlayerView.
   */
  var callbackRef: WeakReference<PlayerContract> = WeakReference(null)
  private var adsLoader: AdsLoader? = null
  /**
   * Set only in the ads-loaded listener, so it is null before the first load and after destroy.
   */
  var adsManager: AdsManager? = null
  /**
   * True from an ad's STARTED event until hideContainer runs.
   */
  var adActive = false

  /**
   * With a null context no display container or AdsLoader is built, and the listener registrations
   * below become no-ops.
   */
  init {
    val sdkFactory = ImaSdkFactory.getInstance()
    val sdkSettings = sdkFactory.createImaSdkSettings()

    sdkSettings.setLanguage("en")
    val sdkFactory1 = ImaSdkFactory.getInstance()
    // Non-null only when the container supplies both an ad UI container and a video ad player.
    val adDisplayContainer =
      playerContainer.getAdUIContainer()?.let { adUIContainer ->
        playerContainer.getVideoAdPlayer()?.let { videoAdPlayer ->
          if (context != null)
            ImaSdkFactory.createAdDisplayContainer(adUIContainer, videoAdPlayer)
          else null
        }
      }

    if (context != null) {
      adsLoader = adDisplayContainer?.let { sdkFactory1.createAdsLoader(context, sdkSettings, it) }
    }

    // Add listeners for when ads are loaded and for errors.
    adsLoader?.addAdErrorListener { adErrorEvent ->
      sendEvent(
        IMAEvents.ERROR,
        StatusPayload(
          id = containerId,
          errorCode = adErrorEvent.error.getErrorCodeNumber(),
        ),
      )
      // Hides the ad container's parent and withdraws its friendly obstruction after the ERROR
      // event has gone out.
      hideContainer()
      DebugLog.log(
        LogLevel.ERROR,
        "IMAPlayerController",
        "IMA PREBID or POSTBID AdsLoader Ad Error for $containerId: ${adErrorEvent.error.message}",
      )
    }
    // Each successful load replaces adsManager and attaches fresh listeners to the new manager;
    // requestAds destroys the previous one first.
    adsLoader?.addAdsLoadedListener { adsManagerLoadedEvent ->
      adsManager = adsManagerLoadedEvent.adsManager
      sendEvent(IMAEvents.SDK_LOAD, ConfigPayload(containerId))
      DebugLog.log(LogLevel.DEBUG, "IMAPlayerController", "IMA BID for ${this.containerId}")
      adsManager?.addAdErrorListener { adErrorEvent ->
        sendEvent(
          IMAEvents.ERROR,
          StatusPayload(
            id = containerId,
            errorCode = adErrorEvent.error.getErrorCodeNumber(),
          ),
        )
        hideContainer()
        DebugLog.log(
          LogLevel.ERROR,
          "IMAPlayerController",
          "IMA POSTBID AdsManager Error for $containerId: ${adErrorEvent.error.message}",
        )
      }

      // AD_PROGRESS fires repeatedly during playback, so it is left out of the log.
      adsManager?.addAdEventListener { event ->
        if (event.type != AdEvent.AdEventType.AD_PROGRESS) {
          DebugLog.log(
            LogLevel.DEBUG,
            "IMAPlayerController",
            "IMA Event: ${event.type} for ${this.containerId}",
          )
        }

        // Maps SDK events to player events; COMPLETED becomes FINISH and ALL_ADS_COMPLETED becomes
        // BEFORE_FINISH, and any unlisted type gives null and sends nothing here.
        val idName =
          when (event?.type) {
            AdEvent.AdEventType.STARTED -> IMAEvents.PLAY
            AdEvent.AdEventType.LOADED -> IMAEvents.LOADED
            AdEvent.AdEventType.AD_BREAK_FETCH_ERROR -> IMAEvents.ERROR
            AdEvent.AdEventType.CLICKED,
            AdEvent.AdEventType.ICON_TAPPED -> IMAEvents.CLICK
            AdEvent.AdEventType.PAUSED -> IMAEvents.PAUSE
            AdEvent.AdEventType.RESUMED -> IMAEvents.RESUME
            AdEvent.AdEventType.LOG -> IMAEvents.LOG
            AdEvent.AdEventType.COMPLETED -> IMAEvents.FINISH
            AdEvent.AdEventType.ALL_ADS_COMPLETED -> IMAEvents.BEFORE_FINISH
            AdEvent.AdEventType.FIRST_QUARTILE -> IMAEvents.FIRST_QUARTILE
            AdEvent.AdEventType.THIRD_QUARTILE -> IMAEvents.THIRD_QUARTILE
            AdEvent.AdEventType.MIDPOINT -> IMAEvents.MIDPOINT
            AdEvent.AdEventType.SKIPPABLE_STATE_CHANGED -> IMAEvents.SKIP_AVAILABLE
            AdEvent.AdEventType.SKIPPED -> IMAEvents.SKIP
            else -> null
          }
        idName?.also {
          @Suppress("KotlinConstantConditions")
          when (it) {
            // These events carry their own payloads and are sent separately.
            IMAEvents.ERROR,
            IMAEvents.LOADED,
            IMAEvents.AD_START,
            IMAEvents.CHANGE_VOLUME -> {}
            else -> {
              // A generic event carries only the container id; for example PAUSED sends PAUSE with
              // ConfigPayload(containerId).
              sendEvent(it, ConfigPayload(containerId))
              when (event?.type) {
                // A completed ad sends FINISH, then HIDE, then hides the container, in that order.
                AdEvent.AdEventType.COMPLETED -> {
                  sendEvent(IMAEvents.HIDE, ConfigPayload(containerId))
                  hideContainer()
                }
                else -> {}
              }
            }
          }
        }
        // Second pass for events that need a richer payload or side effects beyond the generic
        // send.
        when (event?.type) {
          AdEvent.AdEventType.LOADED -> {
            // Without an Ad object the listener returns and no LOADED event is sent.
            val ad = event.getAd() ?: return@addAdEventListener
            val creativeId = ad.creativeId
            val skipOffset = ad.skipTimeOffset
            val duration = ad.duration
            // The size is the grandparent view's pixels divided by density and truncated; for
            // example 1080 px at density 2.625 gives 411.
            val width = ((playerContainer.parent?.parent as ViewGroup).width / density).toInt()
            val height = ((playerContainer.parent?.parent as ViewGroup).height / density).toInt()
            sendEvent(
              IMAEvents.LOADED,
              EventPayload(containerId, creativeId, skipOffset, duration, width, height),
            )

            DebugLog.log(LogLevel.DEBUG, "IMAPlayerController", "IMA AD LOADED for $containerId")
          }
          // Sends a fixed error code, since this event carries no SDK error object.
          AdEvent.AdEventType.AD_BREAK_FETCH_ERROR -> {
            sendEvent(
              IMAEvents.ERROR,
              StatusPayload(id = containerId, errorCode = 301),
            )
            DebugLog.log(
              LogLevel.ERROR,
              "IMAPlayerController",
              "IMA POSTBID AdsManager Ad Fetch error for $containerId",
            )
          }
          AdEvent.AdEventType.STARTED -> {
            // With no ad duration the listener returns, so no AD_START is sent and the container
            // stays hidden.
            val duration = event.ad?.duration ?: return@addAdEventListener
            sendEvent(IMAEvents.AD_START, HeaderPayload(containerId, duration))
            // The ad start (IMA 3.40 has no IMPRESSION event) makes the container visible and registers it as
            // a friendly obstruction. hideContainer undoes both, so the two must stay paired.
            adActive = true
            // The same parent view that hideContainer hides and destroy removes from its own
            // parent.
            val container = playerContainer.parent as? ViewGroup
            container?.let { adContainer ->
              adContainer.visibility = View.VISIBLE
              val callback = callbackRef.get() as? BasePlayerView
              callback?.let { player ->
                player.addFriendlyObstruction(
                  adContainer,
                  ObstructionPurpose.OTHER,
                  "IMA Ad Container",
                  ImaContainerObstructionRetry(player, adContainer),
                )
              }
            }
            DebugLog.log(LogLevel.DEBUG, "IMAPlayerController", "IMA IMPRESSION for $containerId")
          }
          else -> {}
        }
      }
    }
  }

  /**
   * Tears down the container first, then destroys the manager before releasing the loader. When
   * fromPlayer is false it also removes every entry with this containerId from the player's
   * controller list; when true that list is left untouched.
   */
  fun destroy(fromPlayer: Boolean) {
    playerContainer.clearListeners()
    playerContainer.removeAllViews()
    playerContainer.setVideoAdPlayer(null)
    playerContainer.setAdUIContainer(null)
    playerContainer.setContentPlayer(null)
    playerContainer.tick?.cancel()
    playerContainer.tick = null
    adsManager?.destroy()
    adsManager = null
    adsLoader?.release()
    adsLoader = null
    (playerContainer.parent as? ViewGroup)?.also { adContainer ->
      (adContainer.parent as ViewGroup).removeView(adContainer)
      if (!fromPlayer) {
        (callbackRef.get() as? BasePlayerView)?.imaPlayerControllers?.removeAll { controller ->
          controller.containerId == containerId
        }
      }
    }
  }

  /**
   * Any exception from encoding or publishing is swallowed, so that event is simply lost; without
   * a BasePlayerView nothing is published.
   */
  fun sendEvent(imaEvent: IMAEvents, payload: ImaEventPayload) {
    try {
      val jsonString = Json.encodeToString(payload)
      (callbackRef.get() as? BasePlayerView)?.publishImaEvent(imaEvent.value, jsonString)
    } catch (e: Exception) {}
  }

  /**
   * The old manager is destroyed but not cleared; its replacement arrives later through the
   * ads-loaded listener.
   */
  fun requestAds(adTagURL: String) {

    adsManager?.destroy()
    val request = ImaSdkFactory.getInstance().createAdsRequest()

    request.setAdTagUrl(adTagURL)
    // Turns off automatic playback of ad breaks on the loader settings, leaving playback to the
    // STARTADS command.
    adsLoader?.getSettings()?.setAutoPlayAdBreaks(false)
    adsLoader?.requestAds(request)
    DebugLog.log(LogLevel.DEBUG, "IMAPlayerController", "IMA AD REQUEST for $containerId")
  }

  /**
   * Counterpart of the STARTED branch: clears adActive, sets the parent to GONE so it takes no
   * layout space, and removes it as a friendly obstruction.
   */
  fun hideContainer() {
    adActive = false
    val container = (playerContainer.parent as? ViewGroup)
    container?.also {
      it.visibility = View.GONE
      val player = callbackRef.get() as? BasePlayerView
      player?.removeFriendlyObstruction(it, null)
    }
  }

  fun handleEvent(event: TranslatedEvent) {
    when (event.type) {
      // Forwards the request to the controller whose containerId matches the payload id, which may
      // be a different controller; if no controller matches, first throws and the catch drops the
      // request.
      NativeEvent.REQUESTADS -> {
        val request = event.payload as? ContentPayload
        request?.let { payload ->
          val player = this.callbackRef.get() as? BasePlayerView
          player?.let {
            val id = payload.id
            val adTag = payload.adTagUrl
            try {
              player.imaPlayerControllers.first { controller -> controller.containerId == id }.requestAds(adTag)
            } catch (e: Exception) {}
          }
        }
      }
      // Needs a StatePayload and initializes the current manager with preloading turned off; with
      // no manager yet it only logs.
      NativeEvent.INITADS -> {
        val init = event.payload as? StatePayload
        init?.let {
          val renderSettings = ImaSdkFactory.getInstance().createAdsRenderingSettings()
          renderSettings.setEnablePreloading(false)
          adsManager?.init(renderSettings)
          DebugLog.log(
            LogLevel.DEBUG,
            "IMAPlayerController",
            "IMA INIT AD: ${init.adTag} for $containerId",
          )
        }
      }
      NativeEvent.STARTADS -> {
        adsManager?.start()
        DebugLog.log(LogLevel.DEBUG, "IMAPlayerController", "IMA START AD for $containerId")
      }
      // Only publishes HIDE; it neither stops the manager nor hides the container.
      NativeEvent.STOPADS -> {
        sendEvent(IMAEvents.HIDE, ConfigPayload(containerId))
        DebugLog.log(LogLevel.DEBUG, "IMAPlayerController", "IMA AD STOPPED FOR $containerId")
      }
      // Only logs the new size; nothing is resized here.
      NativeEvent.RESIZE -> {
        val resize = (event.payload as? TrackingPayload)
        resize?.let {
          DebugLog.log(
            LogLevel.DEBUG,
            "IMAPlayerController",
            "IMA AD RESIZED: (${resize.width}, ${resize.height}) FOR $containerId",
          )
        }
      }
      NativeEvent.PAUSE -> {
        adsManager?.pause()
        DebugLog.log(LogLevel.DEBUG, "IMAPlayerController", "IMA AD PAUSED FOR $containerId")
      }
      NativeEvent.RESUME -> {
        adsManager?.resume()
        DebugLog.log(LogLevel.DEBUG, "IMAPlayerController", "IMA AD RESUMED FOR $containerId")
      }
      // EXPAND and COLLAPSE only log.
      NativeEvent.EXPAND -> {
        DebugLog.log(LogLevel.DEBUG, "IMAPlayerController", "IMA AD EXPANDED FOR $containerId")
      }
      NativeEvent.COLLAPSE -> {
        DebugLog.log(LogLevel.DEBUG, "IMAPlayerController", "IMA AD COLLAPSED FOR $containerId")
      }
      NativeEvent.SKIP -> {
        adsManager?.skip()
        DebugLog.log(LogLevel.DEBUG, "IMAPlayerController", "IMA AD SKIPPED FOR $containerId")
      }
      // The volume arrives in an ErrorRecord; it is applied to the container and then echoed as
      // CHANGE_VOLUME under this controller's id.
      NativeEvent.SETAD_VOLUME -> {
        val info = (event.payload as? ErrorRecord)
        info?.let {
          playerContainer.setVolume(info.volume)
          sendEvent(IMAEvents.CHANGE_VOLUME, ErrorRecord(containerId, info.volume))
          DebugLog.log(
            LogLevel.DEBUG,
            "IMAPlayerController",
            "IMA SET AD VOLUME: ${info.volume} FOR $containerId",
          )
        }
      }
      // Passes false, so the controller also removes itself from the player's controller list.
      NativeEvent.DESTROY -> {
        destroy(false)
        DebugLog.log(LogLevel.DEBUG, "IMAPlayerController", "IMA DESTROY AD FOR $containerId")
      }
      else -> {
        // ignore
      }
    }
  }
}
