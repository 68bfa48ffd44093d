/*
 * Hosts a WebView that runs a generated HTML player page and turns public calls into JavaScript
 * that is evaluated on the UI thread. Commands that take a completion push a pending callback onto
 * jsConsoleListenerQueue before posting their script, then flush the queue when evaluation
 * returns. Event subscriptions and friendly obstructions requested while playerRendered is false
 * are buffered in eventsToListenTo and friendlyObstructions; after that they are applied directly.
 * The page calls back through the androidSDKInterface bridge, and dispatchPlayerEvent forwards
 * those events to the weak listener and to onPlayerEvent. release undoes the network registration
 * and measurement session created in init.
 */
package player.internal

import android.app.Activity
import android.content.Context
import android.content.ContextWrapper
import android.net.ConnectivityManager
import android.net.NetworkRequest
import android.os.Handler
import android.os.HandlerThread
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.webkit.WebSettings
import android.webkit.WebView
import android.widget.LinearLayout
import app.models.FriendlyObstruction
import app.models.HtmlDocument
import app.models.JsAction
import app.models.OmidUrls
import app.models.PendingCallback
import app.models.PlayerType
import app.omid.OmidException
import app.omid.OmidSessionManager
import com.quadator.connatixplayersdk.R
import com.quadator.connatixplayersdk.external.exceptions.BaseAPIException
import com.quadator.connatixplayersdk.external.interfaces.ConnatixPlayerListener
import com.quadator.connatixplayersdk.external.interfaces.PlayerConfig
import com.quadator.connatixplayersdk.external.models.ConnectionType
import com.quadator.connatixplayersdk.external.models.ElementsConfig
import com.quadator.connatixplayersdk.external.models.EventType
import com.quadator.connatixplayersdk.external.models.LineItemMetadata
import com.quadator.connatixplayersdk.external.models.ObstructionPurpose
import com.quadator.connatixplayersdk.external.models.PlayerEvent
import com.quadator.connatixplayersdk.external.models.VideoQuality
import com.quadator.connatixplayersdk.internal.WebPlayerInterface
import ima.ImaPlayerController
import ima.PlayerContract
import java.lang.ref.WeakReference
import kotlin.math.max
import kotlin.math.min
import kotlinx.serialization.encodeToString
import kotlinx.serialization.json.Json

/**
 * Abstract base that must be subclassed. Its constructor inflates the layout, configures the
 * WebView and registers a system network callback, so each instance holds that registration until
 * release is called.
 */
abstract class BasePlayerView(
    context: Context,
    internal val config: PlayerConfig,
    listener: ConnatixPlayerListener?
) : LinearLayout(context), PlayerContract {

    internal var cachedPlayerConfig: PlayerConfig? = null
    /**
     * Events whose JS subscription has already been injected. addJsEventListener checks it so each
     * event is subscribed at most once, and removeJsEventListener only tears down events found
     * here.
     */
    internal var eventsAlreadyListeningTo = mutableSetOf<EventType>()
    /**
     * Events requested while playerRendered is false. They are collected here instead of being
     * subscribed; being a set, repeated requests for the same event collapse into one entry.
     */
    internal var eventsToListenTo = mutableSetOf<EventType>()
    /**
     * Obstructions requested before render, kept with their completions. removeFriendlyObstruction
     * also drops entries whose view matches.
     */
    internal var friendlyObstructions = mutableListOf<FriendlyObstruction>()
    /**
     * Pending completion callbacks. Each command given a completion adds an entry before posting
     * its script, and flushes the queue once evaluateJavascript reports back.
     */
    internal var jsConsoleListenerQueue = JsConsoleListenerQueue()
    internal var imaPlayerControllers = mutableListOf<ImaPlayerController>()
    /**
     * Switches addJsEventListener and addFriendlyObstruction between buffering a request and
     * acting on it immediately.
     */
    internal var playerRendered = false
    /**
     * The listener is held weakly so this view does not keep it alive. Every use goes through
     * get() and is skipped once the listener has been collected.
     */
    internal var weakListener: WeakReference<ConnatixPlayerListener?>? = null

    internal var openMeasurementService: OmidSessionManager

    var bundleId: String? = null
    val playerWebView: WebView
    internal val contextHolder: ContextHolder
    /**
     * Kept so release can unregister the same callback object that init registered. It is set to
     * null only after a successful unregister, so a second release skips it.
     */
    private var networkCallback: NetworkStateCallback? = null

    var onPlayerEvent: ((PlayerEvent) -> Unit)? = null

    internal var savedString: String? = null

    /**
     * SDK debug logging.
     *
     * When enabled, the player writes debug messages to the log.
     */
    var shouldLog: Boolean
        get() = Logger.isEnabled
        set(value) {
            // This writes the shared Logger flag rather than a per-instance value, so it changes
            // logging for every user of Logger.
            Logger.isEnabled = value
        }

    /**
     * Gets the debug environment from SharedPreferences.
     *
     * Reads the environment setting using the appropriate key based on whether
     * this is an Elements player or playspace player.
     *
     * @return The environment string, or null if not set
     */
    private fun getDebugEnvironment(): String? {
        val prefs = context.getSharedPreferences(
            "CnxDebugSharedPreferencesContainer",
            Context.MODE_PRIVATE
        )
        // An ElementsConfig selects the elements key; any other PlayerConfig falls through to the
        // playspace key.
        val key = if (config is ElementsConfig) {
            "CnxDebugElementsEnvironment"
        } else {
            "CnxDebugPlayspaceEnvironment"
        }
        // Returns null when the key has never been written.
        return prefs.getString(key, null)
    }

    init {
        weakListener = WeakReference(listener)

        orientation = HORIZONTAL
        gravity = Gravity.CENTER_VERTICAL

        val inflater = context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        // With attachToRoot set to true, the inflated views become children of this layout, which
        // is what lets findViewById below locate the WebView.
        inflater.inflate(R.layout.connatix_player_sdk_layout, this, true)

        registerNetworkCallback()

        // The !! throws at construction if the layout has no view with this id.
        playerWebView = findViewById<WebView>(R.id.playerWebView)!!

        playerWebView.settings.javaScriptEnabled = true
        playerWebView.settings.domStorageEnabled = true
        playerWebView.settings.allowContentAccess = true
        // LOAD_NO_CACHE makes every load fetch from the network instead of the HTTP cache.
        playerWebView.settings.cacheMode = WebSettings.LOAD_NO_CACHE
        // Lets the page start media playback without a user tap.
        playerWebView.settings.mediaPlaybackRequiresUserGesture = false

        setupWebViewClient()
        playerWebView.webChromeClient = PlayerChromeClient(this)

        // The measurement manager takes the WebView, so it can only be created after the WebView
        // has been found and configured.
        openMeasurementService = OmidSessionManager(context, playerWebView)

        contextHolder = ContextHolder(context)

        // Exposes WebPlayerInterface to page scripts as window.androidSDKInterface. The
        // subscriptions built in addJsEventListener call getPlayerEvent on it.
        playerWebView.addJavascriptInterface(WebPlayerInterface(this), "androidSDKInterface")

        // Activate OpenMeasurement SDK; activation failures are ignored
        try {
            openMeasurementService.activate()
        } catch (e: Exception) {
        }
    }

    /**
     * Releases resources held by the player view.
     *
     * This method:
     * - Destroys all ImaPlayerController instances and clears the list
     * - Unregisters the network callback to stop monitoring connectivity changes
     * - Finishes the OMID ad session
     * - Resets the WebView after a delay
     */
    fun release() {
        // Destroy all ImaPlayerController instances
        imaPlayerControllers.forEach { it.destroy(fromPlayer = true) }

        // Clear the list
        imaPlayerControllers.clear()

        // The application context is used for the system service, matching the lookup in
        // registerNetworkCallback.
        val connectivityManager =
            context.applicationContext.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager

        // Unregister network callback
        networkCallback?.let {
            try {
                // If unregistering throws, the error is logged and networkCallback keeps its
                // value.
                connectivityManager.unregisterNetworkCallback(it)
                networkCallback = null
            } catch (e: Exception) {
                if (shouldLog) Logger.e(
                    TAG,
                    e.message ?: "Could not unregister network callback"
                )
            }
        }

        // Finish Open Measurement session
        try {
            // If finishing the session throws, the WebView is blanked immediately on the UI
            // thread. The delayed blank below is scheduled in either case.
            openMeasurementService.finishSession()
        } catch (e: Exception) {
            playerWebView.post {
                playerWebView.loadDataWithBaseURL(
                    "",
                    "",
                    "text/html; charset=UTF-8",
                    "UTF-8",
                    null
                )
            }
        }

        // Reset WebView after a delay
        playerWebView.postDelayed({
            // One second later the page is replaced with an empty document, which stops the player
            // scripts.
            playerWebView.loadDataWithBaseURL(
                "",
                "",
                "text/html; charset=UTF-8",
                "UTF-8",
                null
            )
        }, 1000)
    }

    fun isNetworkConnected(): Boolean {
        val connectivityManager =
            context.applicationContext.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        // activeNetworkInfo is null when there is no active network, which yields false.
        return connectivityManager.activeNetworkInfo?.isConnected ?: false
    }

    fun play(animated: Boolean?, completion: ((BaseAPIException) -> Unit)?) {
        completion?.let {
            // The entry must be queued before the script is posted, so the flush in the evaluation
            // callback can find it.
            jsConsoleListenerQueue.entries.add(QueueEntry(PendingCallback(JsAction.PLAY, it)))
        }

        // For example, play(true, cb) evaluates "window.player.play(true);", while a null animated
        // calls play() with no argument.
        val js = if (animated != null) {
            "window.player.play($animated);"
        } else {
            "window.player.play();"
        }
        // The JS result string is ignored. The queue is flushed only when this call supplied a
        // completion.
        evaluateScript({ if (completion != null) jsConsoleListenerQueue.flush() }, js)
    }

    /**
     * Looks up the advertising id on its own thread, which then loads the player page.
     */
    fun configurePlayerWithAdvertisingId() {
        HandlerThread("AdvertisingIdThread").apply {
            start()
            // The lookup runs on the new thread's looper, off the UI thread. The task also
            // receives the thread itself.
            Handler(looper).post(AdvertisingIdTask(this@BasePlayerView, this))
        }
    }

    fun evaluateScript(completion: ((String) -> Unit)?, script: String) {
        // post moves the call onto the UI thread, where WebView must be used. The completion gets
        // the script's result as the string evaluateJavascript returns.
        playerWebView.post {
            playerWebView.evaluateJavascript(script) { result -> completion?.invoke(result) }
        }
    }

    fun loadPlayerHtml(
        playerType: PlayerType,
        renderScriptUrl: String,
        cwscriptEnvironment: String,
        omidVersion: String,
        shouldMinify: Boolean
    ) {
        val omsdkServiceScript =
            HtmlTagBuilder.buildHtml(
                HtmlTagType.SCRIPT,
                "//assets.example/p/plugins/player.omsdk.service-1.4.13.js",
                "",
                playerType,
                shouldMinify
            )
        val connatixOmidSessionClient = HtmlTagBuilder.buildHtml(
            HtmlTagType.SCRIPT,
            "//assets.example/p/plugins/player.omsdk.session.client-1.4.13.js",
            "",
            playerType,
            shouldMinify
        )
        val connatixOmidVerificationClient = HtmlTagBuilder.buildHtml(
            HtmlTagType.SCRIPT,
            "//assets.example/p/plugins/player.omsdk.validation.verification-1.4.13.js",
            "",
            playerType,
            shouldMinify
        )

        // head holds a title plus the service script. body1 is a custom script tag whose URL
        // OmidUrls builds from a player-type number (1 for ELEMENTS, 2 for PLAYSPACE). body2 is a
        // sensor tag pointing at renderScriptUrl.
        val document = HtmlDocument(
            head = HtmlTagBuilder.buildHtml(
                HtmlTagType.TITLE,
                "",
                "Video Player",
                playerType,
                shouldMinify
            ) + omsdkServiceScript,
            body1 = HtmlTagBuilder.buildHtml(
                when (playerType) {
                    PlayerType.ELEMENTS -> HtmlTagType.CUSTOM_SCRIPT
                    PlayerType.PLAYSPACE -> HtmlTagType.CUSTOM_SCRIPT
                },
                "",
                OmidUrls.buildOmidScriptUrl(
                    when (playerType) {
                        PlayerType.ELEMENTS -> 1
                        PlayerType.PLAYSPACE -> 2
                    }, cwscriptEnvironment, shouldMinify, omidVersion
                ),
                playerType,
                shouldMinify
            ),
            body2 = HtmlTagBuilder.buildHtml(
                HtmlTagType.ANDROID_SENSOR,
                "",
                renderScriptUrl,
                playerType,
                shouldMinify
            )
        )

        val htmlString: String =
            "<!DOCTYPE html><html>" +
                    "<head>" +
                    document.head +
                    "<meta name=\"viewport\" " +
                    "content=\"width=device-width, " +
                    "initial-scale=1, " +
                    "maximum-scale=1, " +
                    "minimum-scale=1, " +
                    "user-scalable=no\">" +
                    "</head>" +

                    "<body>" +

                    document.body1 +
                    document.body2 +

                    "</body>" +
                    "</html>"

        // The listener receives the complete page before it is loaded.
        weakListener?.get()?.receivedHTMLString(htmlString)

        if (shouldLog) Logger.d(TAG, "HTML: $htmlString")

        // The https base URL gives the page an origin, so protocol-relative "//..." script sources
        // resolve to https.
        playerWebView.loadDataWithBaseURL(
            "https://webview-base.example",
            htmlString,
            "text/html; charset=UTF-8",
            "UTF-8",
            null
        )
    }

    /**
     * Registers a network callback to monitor connectivity changes.
     * Called during initialization to track network availability.
     */
    private fun registerNetworkCallback() {
        val connectivityManager =
            context.applicationContext.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager

        // A request built with the builder's defaults and no extra capabilities or transports.
        val request = NetworkRequest.Builder()
            .build()

        // The callback is stored before registration so release can always find and unregister it.
        val callback = NetworkStateCallback(this)
        this.networkCallback = callback

        connectivityManager.registerNetworkCallback(request, callback)
    }

    fun removeJsEventListener(event: EventType) {

        // The OMID ad session start and finish events are never torn down through JS here.
        if (event != EventType.OMID_AD_SESSION_START && event != EventType.OMID_AD_SESSION_FINISH) {
            if (eventsAlreadyListeningTo.contains(event)) {
                // For an event value v, this evaluates "window.vDestroy(); window.vDestroy =
                // undefined;", calling the unsubscribe function that addJsEventListener saved.
                val cancellationJs = "window.${event.value}Destroy();" +
                        " window.${event.value}Destroy = undefined;"

                val completion: ((String) -> Unit)? = null
                evaluateScript(completion, cancellationJs)

                // This runs only for events already subscribed. An event still pending in
                // eventsToListenTo but not yet subscribed stays queued.
                eventsToListenTo.remove(event)
                eventsAlreadyListeningTo.remove(event)
                if (shouldLog) Logger.d(TAG, "Removed JS API Event: $event")
            }
        }
    }

    fun addFriendlyObstruction(
        view: View,
        purpose: ObstructionPurpose,
        description: String?,
        completion: ((BaseAPIException) -> Unit)?
    ) {

        // After render, the obstruction goes straight to the measurement service, and the
        // completion is called only on failure. Before render, it is stored together with its
        // completion.
        if (playerRendered) {

            try {
                openMeasurementService.addFriendlyObstruction(view, purpose, description)
            } catch (e: Exception) {
                completion?.let { it(BaseAPIException.AddFriendlyObstructionError(TAG, e)) }
            }

        } else {
            friendlyObstructions.add(
                FriendlyObstruction(
                    view,
                    purpose,
                    description,
                    completion
                )
            )
        }
    }

    fun setPreRollBreak(milliseconds: Int, completion: ((BaseAPIException) -> Unit)?) {

        completion?.let {
            jsConsoleListenerQueue.entries.add(
                QueueEntry(PendingCallback(JsAction.SET_PRE_ROLL_BREAK, it), milliseconds)
            )
        }

        val js = "window.player.setPreRollBreak($milliseconds);"
        evaluateScript({ if (completion != null) jsConsoleListenerQueue.flush() }, js)
    }

    fun setupWebViewClient() {
        playerWebView.webViewClient = ExternalLinkWebViewClient()
    }

    fun getMacroValue(macro: String, onResult: (String) -> Unit, error: ((BaseAPIException) -> Unit)?) {

        // The queued entry carries the error callback, which may be null. The result itself goes
        // to onResult, not through the queue.
        jsConsoleListenerQueue.entries.add(QueueEntry(PendingCallback(JsAction.GET_MACRO_VALUE, error)))

        // Encoded as a JSON string literal so quotes in the macro name cannot break the script
        val macroLiteral = Json.encodeToString(macro)
        val js = "window.player.getMacroValue($macroLiteral);"
        evaluateScript({ result -> onResult(result) }, js)
    }

    fun publishImaEvent(event: String, payload: String) {
        // event is placed inside single quotes, while payload is inserted as a raw JS expression,
        // so it must already be valid JavaScript such as a JSON object.
        val js =
            "window.player._internals.externalAdService.publish('$event', $payload);"

        evaluateScript(null, js)

        if (shouldLog) Logger.d(TAG, "IMA PUBLISH SCRIPT: $js")
    }

    fun addJsEventListener(event: EventType) {
        if (playerRendered) {
            if (!eventsAlreadyListeningTo.contains(event)) {
                // Objects are stringified before crossing the bridge, since the JavaScript
                // interface receives plain values. Primitives and null are passed as they are.
                val js =
                    "if(typeof data === 'object' && data !== null) {" +
                            "window.androidSDKInterface.getPlayerEvent('${event.value}', JSON.stringify(data));" +
                            "} else {" +
                            "window.androidSDKInterface.getPlayerEvent('${event.value}', data);" +
                            "}"

                // The function returned by player.on is saved as window.<value>Destroy for
                // removeJsEventListener. imaMetadata.adsManager is cleared before the payload is
                // stringified and sent.
                val eventSubscription =
                    "window.${event.value}Destroy = " +
                            "window.player.on('${event.value}', function(data) { " +
                            "if (data && data.adSourceData && data.adSourceData.imaMetadata) {\n" +
                            "    data.adSourceData.imaMetadata.adsManager = null\n" +
                            "}" +
                            js + " });"

                evaluateScript(null, eventSubscription)

                // The event is marked as subscribed once the script is posted, without waiting for
                // the page to confirm.
                eventsAlreadyListeningTo.add(event)
                if (shouldLog) Logger.d(TAG, "Listen for JS API Event: $event")
            }

        } else {
            eventsToListenTo.add(event)
        }
    }

    fun pause(animated: Boolean?, completion: ((BaseAPIException) -> Unit)?) {
        completion?.let {
            jsConsoleListenerQueue.entries.add(QueueEntry(PendingCallback(JsAction.PAUSE, it)))
        }

        val js = if (animated != null) {
            "window.player.pause($animated);"
        } else {
            "window.player.pause();"
        }
        evaluateScript({ if (completion != null) jsConsoleListenerQueue.flush() }, js)
    }

    fun removeFriendlyObstruction(view: View, completion: ((BaseAPIException) -> Unit)?) {
        try {
            // A null adSession makes this throw OmidException, which routes into the catch so the
            // completion receives RemoveFriendlyObstructionError.
            val session = openMeasurementService.adSession

            session?.let {

                it.removeFriendlyObstruction(view)

                // Buffered entries are matched by view equality and removed only after the session
                // removal succeeds.
                friendlyObstructions.removeAll { currentFriendlyObstruction ->
                    currentFriendlyObstruction.view == view
                }

            } ?: throw OmidException("No OMID ad session is started")

        } catch (error: Exception) {
            completion?.let {
                val e = BaseAPIException.RemoveFriendlyObstructionError(TAG, error)
                it(e)
            }
        }
    }

    fun dispatchPlayerEvent(event: PlayerEvent) {
        // The weak listener is notified first, then the onPlayerEvent lambda, then the event is
        // logged.
        weakListener?.get()?.receivedConnatixEvent(event)
        onPlayerEvent?.invoke(event)
        if (shouldLog) Logger.d(TAG, "Received JS API Event: ${event.type}, payload: ${event.payload}")
    }

    fun setLineItemMetadata(
        metadata: LineItemMetadata,
        completion: ((BaseAPIException) -> Unit)?
    ) {
        completion?.let {
            jsConsoleListenerQueue.entries.add(QueueEntry(PendingCallback(JsAction.SET_LINE_ITEM_METADATA, it)))
        }

        // With encodeDefaults set to false, properties still at their default values are left out
        // of the JSON.
        val json = Json {
            encodeDefaults = false
        }.encodeToString<LineItemMetadata>(metadata)

        val js = "window.player.setLineItemMetadata($json);"
        evaluateScript({ if (completion != null) jsConsoleListenerQueue.flush() }, js)
    }

    fun setMacros(macros: Map<String, String>, completion: ((BaseAPIException) -> Unit)?) {
        completion?.let {
            jsConsoleListenerQueue.entries.add(QueueEntry(PendingCallback(JsAction.SET_MACROS, it), macros))
        }

        // The map becomes a JSON object. For example, {a=1} turns into
        // window.player.setMacros({"a":"1"}).
        val json = Json.encodeToString(macros)
        val js = "window.player.setMacros($json);"
        evaluateScript({ if (completion != null) jsConsoleListenerQueue.flush() }, js)
    }

    fun setPostRollBreak(milliseconds: Int, completion: ((BaseAPIException) -> Unit)?) {
        completion?.let {
            jsConsoleListenerQueue.entries.add(
                QueueEntry(PendingCallback(JsAction.SET_POST_ROLL_BREAK, it), milliseconds)
            )
        }

        val js = "window.player.setPostRollBreak($milliseconds);"

        evaluateScript({ if (completion != null) jsConsoleListenerQueue.flush() }, js)
    }

    fun setQuality(videoQuality: VideoQuality, completion: ((BaseAPIException) -> Unit)?) {

        val qualityValue = videoQuality.value

        if (completion != null) {
            jsConsoleListenerQueue.entries.add(
                QueueEntry(PendingCallback(JsAction.SET_QUALITY, completion), qualityValue.toString())
            )
        }

        // The quality enum's value is inserted as the argument, and its string form is the value
        // stored with the queued completion.
        val js = "window.player.setQuality($qualityValue);"
        evaluateScript({ if (completion != null) jsConsoleListenerQueue.flush() }, js)
    }

    fun setVolume(volume: Float, animated: Boolean?, completion: ((BaseAPIException) -> Unit)?) {

        // Clamps the volume to the range 0..1. For example, 1.5 becomes 1.0 and -0.2 becomes 0.0.
        val cleanVolume = max(0.0f, min(1.0f, volume))

        completion?.let {
            jsConsoleListenerQueue.entries.add(
                QueueEntry(PendingCallback(JsAction.SET_VOLUME, it), volume.toString())
            )
        }

        val js = if (animated != null) {
            "window.player.setVolume($cleanVolume, $animated);"
        } else {
            "window.player.setVolume($cleanVolume);"
        }

        evaluateScript({ if (completion != null) jsConsoleListenerQueue.flush() }, js)
    }

    fun updateConnectionType(connectionType: ConnectionType, completion: ((BaseAPIException) -> Unit)?) {
        completion?.let {
            jsConsoleListenerQueue.entries.add(QueueEntry(PendingCallback(JsAction.UPDATE_CONNECTION_TYPE, it), connectionType.value))
        }

        // connectionType.value is inserted into the call without quotes.
        val js = "window.player.updateConnectionType(${connectionType.value});"

        evaluateScript({ if (completion != null) jsConsoleListenerQueue.flush() }, js)
    }

    fun findActivity(context: Context): Activity? {
        var ctx = context
        // Walks the baseContext chain of wrappers until an Activity is found. It returns null once
        // a non-wrapper context, or a null base, is reached.
        while (ctx is ContextWrapper) {
            if (ctx is Activity) return ctx
            ctx = ctx.baseContext ?: return null
        }
        return null
    }

    companion object {
        private const val TAG = "InternalConnatixPlayer"
    }

}
