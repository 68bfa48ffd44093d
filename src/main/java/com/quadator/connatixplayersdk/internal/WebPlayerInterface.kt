/*
 * Bridges calls from the web player's JavaScript into the native player view. Each
 * JavascriptInterface method is called on a WebView thread rather than the UI thread, so it posts
 * its work to the main looper. There the handler fetches the player through a weak reference and
 * returns silently if the player has been collected. Render notices register JS listeners and
 * start an OMID session, and player events become PlayerEvent maps. IMA events are decoded by
 * type: REQUEST_AD adds a new ImaPlayerController to the player's imaPlayerControllers list, and
 * later events only reach a controller whose container id matches.
 */
package com.quadator.connatixplayersdk.internal

import android.graphics.Color
import android.os.Handler
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.webkit.JavascriptInterface
import android.widget.RelativeLayout
import com.quadator.connatixplayersdk.R
import com.quadator.connatixplayersdk.external.models.EventType
import com.quadator.connatixplayersdk.external.models.PlayerEvent
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import ima.ImaAdContainerView
import ima.ImaPlayerController
import kotlinx.serialization.json.Json
import ima.models.ConfigPayload
import ima.models.ContentPayload
import ima.models.ErrorRecord
import ima.models.ImaEventPayload
import ima.models.ImaEventType
import ima.models.StatePayload
import ima.models.TrackingPayload
import ima.models.TranslatedEvent
import org.json.JSONObject
import player.internal.BasePlayerView
import player.internal.DebugLog
import player.internal.LogLevel
import player.OmidRenderedListener
import player.OmidStartListener
import java.lang.ref.WeakReference
import java.util.HashMap

class WebPlayerInterface(internalConnatixPlayer: BasePlayerView) {
    /**
     * Held weakly so that this bridge does not keep the player view alive; each handler returns
     * early once the reference is cleared.
     */
    private val playerRef: WeakReference<BasePlayerView> = WeakReference(internalConnatixPlayer)

    @JavascriptInterface
    fun playerIsRendered(status: String) {
        // The status argument is ignored, so any call at all counts as the player having rendered.
        Handler(Looper.getMainLooper()).post { handlePlayerRendered() }
    }

    @JavascriptInterface
    fun getPlayerEvent(name: String, content: String) {
        Handler(Looper.getMainLooper()).post { dispatchPlayerEvent(name, content) }
    }

    @JavascriptInterface
    fun getIMAPlayerEvent(name: String, content: String) {
        Handler(Looper.getMainLooper()).post { dispatchImaEvent(name, content) }
    }

    private fun handlePlayerRendered() {
        val player = playerRef.get() ?: return
        player.playerRendered = true
        // The OMID start and finish listeners are always registered, whatever the player asked
        // for, so dispatchPlayerEvent can open and close measurement sessions.
        player.addJsEventListener(EventType.OMID_AD_SESSION_START)
        player.addJsEventListener(EventType.OMID_AD_SESSION_FINISH)
        if (!player.eventsToListenTo.isEmpty()) {
            for (eventType in player.eventsToListenTo) {
                // READY is not registered with JS; because rendering has just completed, it is
                // dispatched straight to native listeners with a null payload.
                if (eventType == EventType.READY) {
                    player.dispatchPlayerEvent(PlayerEvent(eventType, null))
                } else {
                    player.addJsEventListener(eventType)
                }
            }
        }
        // A failure to start the OMID session is only logged, so the player stays marked as
        // rendered and its listeners stay registered.
        try {
            player.openMeasurementService.startSession(OmidRenderedListener(player))
        } catch (e: Exception) {
            DebugLog.log(LogLevel.ERROR, "WebPlayerInterface", "Failed to start OMID ad session")
        }
    }

    private fun dispatchImaEvent(name: String, content: String) {
        val player = playerRef.get() ?: return
        // A name with no matching ImaEventType is dropped without being decoded.
        val eventType = ImaEventType.values().firstOrNull { it.value == name } ?: return
        // ignoreUnknownKeys lets payloads carry fields the models do not declare; a new Json
        // instance is built for every event.
        val json = Json { ignoreUnknownKeys = true }
        val payload: ImaEventPayload = try {
            // The when is an expression over an enum with no else, so it must cover every
            // ImaEventType; a new enum value needs a branch here.
            when (eventType) {
                ImaEventType.REQUEST_STREAM -> json.decodeFromString(ContentPayload.serializer(), content)
                ImaEventType.AD_EVENT -> json.decodeFromString(StatePayload.serializer(), content)
                ImaEventType.AD_IMPRESSION -> json.decodeFromString(ConfigPayload.serializer(), content)
                ImaEventType.AD_START -> json.decodeFromString(ConfigPayload.serializer(), content)
                ImaEventType.AD_COMPLETED -> json.decodeFromString(TrackingPayload.serializer(), content)
                ImaEventType.REQUEST_AD -> json.decodeFromString(ConfigPayload.serializer(), content)
                ImaEventType.ADS_MANAGER -> json.decodeFromString(ConfigPayload.serializer(), content)
                ImaEventType.STREAM_MANAGER -> json.decodeFromString(ConfigPayload.serializer(), content)
                ImaEventType.CUE_POINTS_CHANGED_EVENT -> json.decodeFromString(ConfigPayload.serializer(), content)
                ImaEventType.AD_VPAID_EVENT -> json.decodeFromString(ConfigPayload.serializer(), content)
                ImaEventType.AD_ERROR -> json.decodeFromString(ErrorRecord.serializer(), content)
                ImaEventType.AD_VIEW_EVENT -> json.decodeFromString(ConfigPayload.serializer(), content)
            }
        } catch (ex: Exception) {
            // A payload that fails to decode is logged and the event dropped, so no controller is
            // created or notified.
            DebugLog.log(LogLevel.ERROR, "WebPlayerInterface", "Error decoding IMA external payload: $ex")
            return
        }
        val translatedEvent = TranslatedEvent(eventType, payload)
        // Surrounding quote characters are stripped, so a payloadType of "\"abc\"" becomes abc,
        // which must equal the id given when the controller was created.
        val containerId = payload.payloadType.replace("\"", "")
        // An ad request creates a new IMA controller; other events go to the controller with the same id.
        val action: Runnable =
            if (eventType == ImaEventType.REQUEST_AD) Runnable { createImaPlayerController(player, containerId, translatedEvent) } else Runnable { forwardEventToController(player, translatedEvent, containerId) }
        // This already runs on the main thread, so the post defers the action to a later message
        // instead of running it inline.
        Handler(Looper.getMainLooper()).post(action)
    }

    private fun dispatchPlayerEvent(name: String, content: String) {
        val player = playerRef.get() ?: return
        val type = EventType.fromString(name)
        // The literal text undefined yields an event with a null map rather than a map.
        val event = if (content == "undefined") PlayerEvent(type, null) else {
            var map = HashMap<String, String>()
            try {
                // JSONObject only checks that content is a JSON object. For content "42" it
                // throws, and the event map becomes {"value": "42"}. If Gson then fails, map is
                // still the empty one and also gets the raw text.
                JSONObject(content)
                val mapType = object : TypeToken<HashMap<String, String>>() {}.type
                map = Gson().fromJson(content, mapType)
            } catch (e: Exception) {
                map.put("value", content)
            }
            PlayerEvent(type, map)
        }
        // The OMID session is started or finished before the event reaches the player's own
        // listeners.
        if (event.type == EventType.OMID_AD_SESSION_START) {
            try { player.openMeasurementService.startSession(OmidStartListener(player)) }
            catch (e: Exception) { DebugLog.log(LogLevel.ERROR, "WebPlayerInterface", "Failed to start OMID ad session") }
        }
        if (event.type == EventType.OMID_AD_SESSION_FINISH) {
            try { player.openMeasurementService.finishSession() }
            catch (e: Exception) { DebugLog.log(LogLevel.ERROR, "WebPlayerInterface", "Failed to finish OMID ad session") }
        }
        player.dispatchPlayerEvent(event)
    }

    private fun createImaPlayerController(connatixPlayer: BasePlayerView, containerId: String, translatedEvent: TranslatedEvent) {
        // A full-size, transparent and invisible wrapper goes into connatixRelativeLayout; if that
        // view is not found, the wrapper is left unattached but the controller is still built.
        val params = RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        val parent = RelativeLayout(connatixPlayer.context)
        parent.setBackgroundColor(Color.TRANSPARENT)
        parent.layoutParams = params
        parent.visibility = View.INVISIBLE
        val relativeLayout = connatixPlayer.findViewById<RelativeLayout>(R.id.connatixRelativeLayout)
        relativeLayout?.addView(parent)

        // The ad container fills the width and wraps its content height.
        val surfaceParams = RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        val imaContainer = ImaAdContainerView(connatixPlayer.context)
        imaContainer.layoutParams = surfaceParams
        parent.addView(imaContainer)

        val displayMetrics = connatixPlayer.resources.displayMetrics
        val controller = ImaPlayerController(connatixPlayer.context.applicationContext, imaContainer, containerId, displayMetrics.density)
        // The container-to-controller and controller-to-player links are both weak; the strong
        // reference taken here is the add to imaPlayerControllers.
        imaContainer.setDelegate(WeakReference(controller))
        controller.callbackRef = WeakReference(connatixPlayer)
        connatixPlayer.imaPlayerControllers.add(controller)
        // The REQUEST_AD event is handed to the controller only after it has been registered, so
        // events forwarded later can find it.
        controller.handleEvent(translatedEvent)
    }

    private fun forwardEventToController(connatixPlayer: BasePlayerView, translatedEvent: TranslatedEvent, containerId: String) {
        try {
            // first throws when no controller has this id; with duplicate ids, the earliest added
            // controller gets the event.
            val controller = connatixPlayer.imaPlayerControllers.first { it.containerId == containerId }
            controller.handleEvent(translatedEvent)
        } catch (e: Exception) {
            // Any failure, including a missing controller, drops the event
        }
    }
}
