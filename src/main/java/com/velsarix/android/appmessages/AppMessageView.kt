/*
 * Hosts one in-app message as an HTML page in a WebView, set inside a CardView inside a
 * full-screen AppMessageLayout that a PopupWindow shows over an activity. Construction reads the
 * window size, builds the views, registers a lifecycle listener and starts loading the template.
 * The template is either fetched over HTTP or taken inline, with the configured scripts put into
 * its head. The page reaches native code through JavaScript bridges and is driven by
 * invokeJavascript and evaluateScript. onLoaded marks the page ready and replays any display
 * deferred by tryDisplay, which waits for an activity, checks the theme orientation and opens the
 * popup; hide and the dismiss paths close it through displayAnimator.
 */
package com.velsarix.android.appmessages

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.content.res.Configuration
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.util.Base64
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.view.WindowManager
import android.webkit.ValueCallback
import android.webkit.WebView
import android.widget.ImageView
import android.widget.PopupWindow
import android.widget.RelativeLayout
import androidx.cardview.widget.CardView
import androidx.core.widget.PopupWindowCompat
import com.velsarix.android.AppMessageLayout
import com.velsarix.android.EComm
import com.velsarix.android.ActivityLifecycleTracker
import com.velsarix.android.PNHelpers
import com.velsarix.android.PushLogger
import com.velsarix.android.PushNotifications
import com.velsarix.android.R
import com.velsarix.android.UserProfile
import com.velsarix.android.callbacks.PNAppMessageViewJavascriptInterfaceCallbacks
import com.velsarix.android.enums.DeviceOrientation
import com.velsarix.android.enums.PNAppMessagePosition
import com.velsarix.android.enums.PNLogLevel
import com.velsarix.android.extensions.JsonConverter
import com.velsarix.android.http.HttpClientInterface
import com.velsarix.android.http.HttpMethod
import com.velsarix.android.http.RequestBuilder
import com.velsarix.android.models.PNAppMessage
import com.velsarix.android.models.PNAppMessageInteraction
import com.velsarix.android.models.PNAppMessageInternalResponse
import com.velsarix.android.models.PNApplicationConfig
import com.velsarix.android.util.JsonSupport
import com.velsarix.android.webview.AppMessageBridge
import com.velsarix.android.webview.EcommBridge
import com.velsarix.android.webview.PushNotificationsBridge
import com.velsarix.android.webview.UserProfileBridge
import kotlinx.serialization.decodeFromString
import kotlinx.serialization.encodeToString
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonElement
import org.json.JSONObject

/**
 * Serves as a JavaScript callback target: AppMessageBridge holds this instance, and each event it
 * reports is passed on to callbacks.
 */
internal class AppMessageView(
    internal val context: Context,
    internal val appMessage: PNAppMessage,
    private val pushNotifications: PushNotifications,
    private val userProfile: UserProfile,
    private val ecomm: EComm,
    private val httpClient: HttpClientInterface,
    private val applicationConfig: PNApplicationConfig?,
    internal val enabled: Boolean
) : PNAppMessageViewJavascriptInterfaceCallbacks {


    /**
     * Ids are generated per instance; the close button's layout rules refer to the card through
     * cardView.id.
     */
    private val webViewId = View.generateViewId()
    private val cardViewId = View.generateViewId()
    private val containerId = View.generateViewId()
    private val closeButtonId = View.generateViewId()

    /**
     * Current WebView size in pixels, first taken from the window bounds in init and later
     * replaced by onViewportChanged.
     */
    internal var viewportHeight: Int = 0
    internal var viewportWidth: Int = 0
    /**
     * isLoaded turns true once, in onLoaded, and gates tryDisplay; isDisplaying blocks a second
     * show in displayForOrientation and showPopupWindow and is cleared by hide.
     */
    internal var isLoaded = false
    internal var isDisplaying = false

    /**
     * All four views are assigned in buildLayout during init, container first, so each is set once
     * construction ends.
     */
    internal lateinit var container: AppMessageLayout
    internal lateinit var webView: WebView
    internal lateinit var cardView: CardView
    internal lateinit var closeButton: ImageView
    /**
     * Null until showPopupWindow runs; hide dismisses whatever window is stored here.
     */
    internal var popupWindow: PopupWindow? = null
    /**
     * Counts every tryDisplay call, including the retry replayed after loading.
     */
    private var displayAttempts = 0

    /**
     * Receives the events this class forwards; while it is null they are dropped.
     */
    var callbacks: PNAppMessageViewJavascriptInterfaceCallbacks? = null
    /**
     * Told of dismissal only through the popup's dismiss listener, which showPopupWindow sets just
     * for modal messages.
     */
    var dismissHandler: DismissHandler? = null

    /**
     * Built from the first schedule's display animations, or from null when there is no schedule
     * or behavior.
     */
    internal val displayAnimator: DisplayAnimator =
        DisplayAnimator(
            behavior = appMessage.schedules.firstOrNull()?.behavior?.displayAnimations,
            context = context
        )
    /**
     * Declared above the init block because Kotlin runs property initializers and init blocks in
     * declaration order, so everything buildLayout reaches must already exist. Keyed by task name,
     * so a second task under the same name replaces the first.
     */
    private val deferredTasks = HashMap<String, Runnable>()

    init {
        // The viewport starts at the window size, for example 1080 by 2340 pixels, before any
        // resize event arrives.
        val bounds = PNHelpers.getWindowBounds(context)
        viewportHeight = bounds.height()
        viewportWidth = bounds.width()
        // Setup UI
        buildLayout()
        // Listen for available activities
        registerActivityListener()
    }

    companion object {
        internal val TAG = AppMessageView::class.java.simpleName
    }

    /**
     * Forwarded unchanged; with no callbacks set the event is dropped, as with the two forwards
     * below.
     */
    override fun appMessageViewDidFailToDecodeJavascriptMessage(message: String, error: Throwable) {
        callbacks?.appMessageViewDidFailToDecodeJavascriptMessage(message, error)
    }

    override fun appMessageViewDidReceiveJavascriptInternalMessage(message: PNAppMessageInternalResponse) {
        callbacks?.appMessageViewDidReceiveJavascriptInternalMessage(message)
    }

    override fun appMessageViewDidReceiveJavascriptMessage(message: PNAppMessageInteraction) {
        callbacks?.appMessageViewDidReceiveJavascriptMessage(message)
    }

    /**
     * Always the constructor's message; a view never switches messages.
     */
    override fun currentAppMessage(): PNAppMessage {
        return appMessage
    }

    /**
     * Resizes to the width and height (in dp) that the page reports in the message payload; a
     * missing value keeps the current one.
     */
    fun processWindowResizeEvent(message: PNAppMessageInternalResponse) {
        // Each dp value is truncated to a whole number before conversion, so 120.7 becomes 120 dp.
        // A missing side falls back to the current pixel value, which onViewportChanged then
        // treats as unchanged.
        val width = message.get<Double>("payload.width")?.let { PNHelpers.dpToPx(it.toInt()).toInt() } ?: viewportWidth
        val height = message.get<Double>("payload.height")?.let { PNHelpers.dpToPx(it.toInt()).toInt() } ?: viewportHeight
        onViewportChanged(width, height)
    }

    private fun registerActivityListener() {
        // Keyed by this object's toString, which is not overridden here and so carries the class
        // name and identity hash, giving each instance its own entry.
        ActivityLifecycleTracker.listeners[toString()] = AppMessageLifecycleListener(this)
    }

    @SuppressLint("SetJavaScriptEnabled")
    private fun buildLayout() {
        // container must be assigned before createCloseButton runs, since the button adds itself
        // to it.
        this.container = createContainer(context)
        // Build Popup View
        this.cardView = CardView(context).apply {
            id = cardViewId
            // Width: fullscreen on a phone fills the parent. Fullscreen on a tablet fills it in
            // portrait but wraps in landscape, judged by display pixels, so 2560 by 1600 counts as
            // landscape. Anything else wraps. Height fills only for fullscreen on a phone.
            layoutParams = RelativeLayout.LayoutParams(
                if (appMessage.isFullscreen) {
                    if (context.resources.getBoolean(R.bool.isTablet)) {
                        // check if landscape
                        val (width, height) = context.resources.displayMetrics.let { it.widthPixels to it.heightPixels }
                        if (width > height) {
                            RelativeLayout.LayoutParams.WRAP_CONTENT
                        } else {
                            RelativeLayout.LayoutParams.MATCH_PARENT
                        }
                    } else {
                        RelativeLayout.LayoutParams.MATCH_PARENT
                    }
                } else {
                    RelativeLayout.LayoutParams.WRAP_CONTENT
                },
                if (appMessage.isFullscreen) {
                    if (context.resources.getBoolean(R.bool.isTablet)) {
                        RelativeLayout.LayoutParams.WRAP_CONTENT
                    } else {
                        RelativeLayout.LayoutParams.MATCH_PARENT
                    }
                } else {
                    RelativeLayout.LayoutParams.WRAP_CONTENT
                }
            ).apply {
                // Top and bottom pin the card to that edge and center it horizontally; center and
                // fullscreen center it both ways.
                when (appMessage.position(context)) {
                    PNAppMessagePosition.TOP -> {
                        addRule(RelativeLayout.ALIGN_PARENT_TOP)
                        addRule(RelativeLayout.CENTER_HORIZONTAL)
                    }
                    PNAppMessagePosition.BOTTOM -> {
                        addRule(RelativeLayout.ALIGN_PARENT_BOTTOM)
                        addRule(RelativeLayout.CENTER_HORIZONTAL)
                    }
                    PNAppMessagePosition.CENTER, PNAppMessagePosition.FULLSCREEN -> {
                        addRule(RelativeLayout.CENTER_IN_PARENT)
                    }
                }
            }
            // Only modal cards get a shadow and rounded corners, the radius taken from the theme's
            // top-left corner or 8 dp by default.
            if (appMessage.isModal) {
                cardElevation = PNHelpers.dpToPx(5)
                radius =
                    PNHelpers.dpToPx(appMessage.theme?.cornerRadius?.topLeft ?: 8)
            } else {
                cardElevation = 0f
            }
            // Prevent clipping
            clipChildren = false
            clipToPadding = false
            preventCornerOverlap = false
            setCardBackgroundColor(Color.TRANSPARENT)
        }
        // Build Web View

        this.webView = WebView(context).apply {
            id = webViewId
            // Alpha 1 of 255, so the background is near-transparent black rather than fully
            // transparent.
            setBackgroundColor(Color.argb(1,0,0,0))
            overScrollMode = View.OVER_SCROLL_NEVER
            isVerticalScrollBarEnabled = false
            isHorizontalScrollBarEnabled = false
            settings.builtInZoomControls = false
            // Overview mode with a wide viewport lets the page's viewport settings decide its
            // layout width; zoom is off, so the page cannot be rescaled.
            settings.loadWithOverviewMode = true
            settings.useWideViewPort = true
            settings.setSupportZoom(false)
            // Modal pages wrap their width while others fill it; only fullscreen fills the height.
            // For non-fullscreen messages, onViewportChanged later overwrites both with pixel
            // values.
            layoutParams = RelativeLayout.LayoutParams(
                if (appMessage.isModal) {
                    RelativeLayout.LayoutParams.WRAP_CONTENT
                } else {
                    RelativeLayout.LayoutParams.MATCH_PARENT
                },
                if (appMessage.isFullscreen) {
                    RelativeLayout.LayoutParams.MATCH_PARENT
                } else {
                    RelativeLayout.LayoutParams.WRAP_CONTENT
                }
            ).apply {
                addRule(RelativeLayout.CENTER_IN_PARENT)
            }
            // Handle debugging
            if (PushLogger.logger.loggingLevelEnabled(PNLogLevel.DEBUG)) {
                // Remote debugging is switched on for every WebView in the process when debug
                // logging is enabled, and it is not switched off here.
                WebView.setWebContentsDebuggingEnabled(true)
            }

            // Bind JS to Android
            settings.javaScriptEnabled = true
            // Handle Push Notifications
            addJavascriptInterface(PushNotificationsBridge(pushNotifications, this), "PushNotifications")
            // Handle App Messages
            addJavascriptInterface(AppMessageBridge(this@AppMessageView), "AppMessages")
            // Handle User Profile
            addJavascriptInterface(UserProfileBridge(userProfile, this), "UserProfile")
            // Handle E-Commerce
            addJavascriptInterface(EcommBridge(ecomm, this), "EComm")
            // Inside this apply block `this` is the WebView, so of the four bridges above only
            // AppMessageBridge gets the AppMessageView; the other three get the WebView itself.
            // The client gets the AppMessageView.
            setWebViewClient(AppMessageWebViewClient(this@AppMessageView))

        }
        // Build Close Button on container (outside of card)
        this.closeButton = createCloseButton(context)
        // The close button was added first and the card after it, so the button's 6 dp elevation,
        // above the card's 5 dp or 0, is what keeps it drawn on top.
        this.container.addView(this.cardView)

        // Get Template
        val templateUrl = appMessage.templateUrl
        // A template URL takes precedence over inline HTML; the response goes to
        // MessageResultHandler and failures go to WebViewErrorHandler.
        if (templateUrl != null) {
            val request =
                RequestBuilder()
                    .setMethod(HttpMethod.GET, null)
                    .apply { url = templateUrl }
                    .build()
            httpClient.sendRequest(
                request,
                MessageResultHandler(this@AppMessageView),
                WebViewErrorHandler(this@AppMessageView, templateUrl)
            )
        } else {
            val templateHTML = appMessage.templateHTML
            if (templateHTML != null) {
                injectScripts(templateHTML)
            } else {
                // With neither a URL nor inline HTML, only an error is logged and no page load
                // starts here.
                PushLogger.logger.error("[$TAG] ${appMessage.id} No template provided!")
            }
        }
    }

    /**
     * Swipe-to-dismiss comes from the first schedule only for modal or banner messages; every
     * other case, including a missing setting, turns it on.
     */
    private fun createContainer(context: Context) = AppMessageLayout(
        context,
        (
            if (appMessage.isModal || appMessage.isBanner) {
                appMessage
                    .schedules
                    .firstOrNull()
                    ?.behavior
                    ?.dismissOnSwipe
            } else {
                null
            }
            )
            ?: true
    ).apply {
        id = containerId
        layoutParams = ViewGroup.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.MATCH_PARENT
        )
        // The dim backdrop, black at alpha 125 of 255, appears only for modal messages whose theme
        // does not set hideShades.
        if (appMessage.theme?.hideShades == true ||
            !appMessage.isModal) {
            setBackgroundColor(Color.TRANSPARENT)
        } else {
            setBackground(ColorDrawable(Color.argb(125, 0, 0, 0)))
        }
        val position = appMessage.position(context)
        this.position = position
        // Prevent clipping
        clipChildren = false
        clipToPadding = false
        if (appMessage.isModal || appMessage.isBanner) {
            // Modal and banner containers are padded by the theme margins in dp, with each missing
            // side defaulting to 16. let also runs when margins is null, so all four sides then
            // get 16 dp.
            appMessage
                .theme
                ?.margins.let {
                    setPadding(
                        PNHelpers.dpToPx(
                            it?.left ?: 16
                        ).toInt(),
                        PNHelpers.dpToPx(
                            it?.top ?: 16
                        ).toInt(),
                        PNHelpers.dpToPx(
                            it?.right ?: 16
                        ).toInt(),
                        PNHelpers.dpToPx(
                            it?.bottom ?: 16
                        ).toInt()
                    )
                }
        }
        // Clicks on the container dismiss a modal unless its first schedule sets
        // dismissOnTapOutside to false; a missing schedule or setting counts as enabled.
        if (
            appMessage.isModal &&
            appMessage
                .schedules
                .firstOrNull()
                ?.behavior
                ?.dismissOnTapOutside != false
        ) {
            setOnClickListener { onOutsideTap() }
        }
        setCallbacks(AppMessageHandler(this@AppMessageView))
    }

    private fun onOutsideTap() {
        // The card is animated out, and DismissPopupCallback runs when the animation completes.
        displayAnimator.animateOut(
            view = cardView,
            onComplete = DismissPopupCallback(this@AppMessageView)
        )
    }

    /**
     * Must run after container and cardView are assigned, because it aligns to cardView.id and
     * adds itself to container. The 16 dp square sits on the card's top-right corner.
     */
    private fun createCloseButton(context: Context) = ImageView(context).apply {
        id = closeButtonId
        setImageResource(R.drawable.ic_close)
        scaleType = ImageView.ScaleType.CENTER_INSIDE
        layoutParams = RelativeLayout.LayoutParams(
            PNHelpers.dpToPx(16).toInt(),
            PNHelpers.dpToPx(16).toInt()
        ).apply {
            addRule(RelativeLayout.ALIGN_RIGHT, cardView.id)
            addRule(RelativeLayout.ALIGN_TOP, cardView.id)
        }
        setOnClickListener {
            // Animates the card out and then runs DismissPopupTask.
            displayAnimator.animateOut(
                view = cardView,
                onComplete = DismissPopupTask(this@AppMessageView)
            )
        }
        elevation = PNHelpers.dpToPx(6)
        container.addView(this)
        this.bringToFront()
    }

    /**
     * Calls a page function named _pn plus method, with the argument written as JavaScript source.
     * null becomes (null), numbers become doubles so 3 gives (3.0), and booleans stay as they are.
     * Strings become quoted literals and maps become a JSON object. Any other type, or a map that
     * fails to convert, becomes an empty argument list. For method X and arg 3 the script is
     * _pnX(3.0).
     */
    fun invokeJavascript(method: String, arg: Any?, callback: ((String) -> Unit)?) {
        val argBody = when (arg) {
            null -> "(null)"
            is Number -> "(${arg.toDouble()})"
            is Boolean -> "($arg)"
            // Quoted as a JSON string literal so quotes and line breaks cannot break out of the call
            is String -> "(${JSONObject.quote(arg)})"
            is Map<*, *> -> try {
                "(${JsonConverter.mapToJsonObject(arg)})"
            } catch (e: Exception) {
                PushLogger.logger.error("Error dispatching method with data: $arg")
                "()"
            }
            else -> "()"
        }
        val script = "_pn${method}$argBody"
        PushLogger.logger.verbose("[$TAG] [invoker]: $argBody")
        // The callback is optional and receives the value as evaluateScript normalizes it.
        evaluateScript(script) { callback?.invoke(it) }
    }

    /**
     * Must be called on the main thread, as WebView.evaluateJavascript requires. JSON.stringify
     * makes the page return text, which evaluateJavascript hands back as a JSON string literal. A
     * blank or "null" result passes through as is. Otherwise the outer quotes are cut and
     * backslashes removed before parsing: "{\"a\":1}" becomes {"a":1}, which is then re-encoded.
     * On a parse failure the raw result is passed on.
     */
    fun evaluateScript(script: String, callback: ValueCallback<String>?) {
        val scriptString = "javascript:JSON.stringify($script);"
        webView.evaluateJavascript(scriptString) { result ->
            PushLogger.logger.verbose("[$script response]: $result")
            if (result.isBlank() || result == "null") {
                PushLogger.logger.verbose("Bridge function, $script, completed without response")
                callback?.onReceiveValue(result)
            } else {
                try {
                    val elem = JsonSupport.json.decodeFromString<JsonElement>(
                        result.substring(1, result.length - 1).replace("\\", "")
                    )
                    callback?.onReceiveValue(Json.encodeToString(elem))
                } catch (e: Exception) {
                    PushLogger.logger.error("Unable to parse $script response")
                    callback?.onReceiveValue(result)
                }
            }
        }
    }

    /**
     * Fullscreen messages keep their size. The size check runs on the calling thread, while the
     * stored size and layout update run on the main thread. Reassigning layoutParams makes the
     * WebView lay out again, so a call with 1080 by 600 against a stored 1080 by 540 resizes it.
     */
    fun onViewportChanged(width: Int, height: Int) {
        if (appMessage.isFullscreen) return
        if (height != viewportHeight || width != viewportWidth) {
            PNHelpers.runOnMainThread {
                PushLogger.logger.debug("[$TAG] Updating Width: $width, $viewportWidth Height: $height, $viewportHeight")
                viewportHeight = height
                viewportWidth = width
                webView.layoutParams.apply {
                    this.height = viewportHeight
                    this.width = viewportWidth
                    webView.layoutParams = this
                }
            }
        }
    }

    /**
     * The counter is tested before it is incremented, so the first six calls go on and the seventh
     * and later stop with an error. Before loading, one retry is parked under a single key, so
     * repeated calls keep only one; onLoaded replays it. Once loaded and not showing, display
     * waits for the next available activity through ActivityCallback.
     */
    fun tryDisplay() {
        if (displayAttempts++ > 5) {
            PushLogger.logger.error("[$TAG] ${appMessage.id} Unable to show after 5 attempts")
            return
        }
        if (!isLoaded) {
            deferredTasks += ("DeferredDisplay" to Runnable {
                deferredTasks -= "DeferredDisplay"
                tryDisplay()
            })
            return
        }
        if (isDisplaying) {
            PushLogger.logger.verbose("[$TAG] ${appMessage.id} Already displaying")
            return
        }
        PushLogger.logger.verbose("[$TAG] ${appMessage.id} Initiating display")
        ActivityLifecycleTracker.onNextAvailableActivity(ActivityCallback(this))
    }

    /**
     * With no orientation in the theme, the message always shows. A portrait-only or
     * landscape-only theme shows it only when the activity's configuration matches; otherwise the
     * method returns without showing and isDisplaying stays false.
     */
    internal fun displayForOrientation(activity: Activity) {
        if (isDisplaying) {
            PushLogger.logger.verbose("[$TAG] ${appMessage.id} is already displaying... AGAIN!")
            return
        }
        PushLogger.logger.verbose("[$TAG] ${appMessage.id} Displaying")
        val isPortrait = when (activity.resources.configuration.orientation) {
            Configuration.ORIENTATION_PORTRAIT -> true
            else -> false
        }
        val isLandscape = when (activity.resources.configuration.orientation) {
            Configuration.ORIENTATION_LANDSCAPE -> true
            else -> false
        }
        when  (appMessage.theme?.orientation) {
            null -> {
                displayInActivity(activity, null)
            }
            DeviceOrientation.PORTRAIT -> {
                if (isPortrait) {
                    displayInActivity(activity, null)
                }
            }
            DeviceOrientation.LANDSCAPE -> {
                if (isLandscape) {
                    displayInActivity(activity, null)
                }
            }
        }
    }

    /**
     * Runs on the main thread and sets the close button's visibility before showing the popup. The
     * layout listener removes itself on its first call and flags all four views for a fresh layout
     * on the next pass. Both shown callers pass a null callback.
     */
    private fun displayInActivity(activity: Activity, callback: Runnable?) =
        PNHelpers.runOnMainThread {
            closeButton.visibility = if(appMessage.closeButtonVisible) View.VISIBLE else View.GONE
            // Relayout the views once the close button has been laid out
            closeButton.viewTreeObserver.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
                override fun onGlobalLayout() {
                    closeButton
                        .viewTreeObserver
                        .removeOnGlobalLayoutListener(this)
                    container
                        .forceLayout()
                    cardView
                        .forceLayout()
                    closeButton
                        .forceLayout()
                    webView
                        .forceLayout()
                }
            })
            showPopupWindow(
                activity = activity,
                container = container,
                onShowCompletion = ShowCompletionCallback(this@AppMessageView, callback)
            )
        }

    /**
     * isDisplaying is cleared first, on the main thread. wait true dismisses the popup at once
     * with no animation, and does nothing when no popup is stored. false animates the card out and
     * dismisses through DismissPopupRunnable.
     */
    fun hide(wait: Boolean) {
        PNHelpers.runOnMainThread {
            isDisplaying = false
            if (wait) {
                popupWindow?.dismiss()
            } else {
                displayAnimator.animateOut(
                    view = cardView,
                    onComplete = DismissPopupRunnable(this@AppMessageView)
                )
            }
        }
    }

    /**
     * Returns early while already displaying. The popup fills the screen and is focusable, which
     * is the fourth constructor argument. The show is posted to the content view's root, so it
     * runs on a later main-loop turn, while popupWindow is stored and onShowCompletion called
     * right away. If the content view is missing, nothing is posted, but the popup is still stored
     * and reported.
     */
    private fun showPopupWindow(
        activity: Activity,
        container: AppMessageLayout,
        onShowCompletion: (PopupWindow) -> Unit
    ) {
        if (isDisplaying) {
            return
        }
        val popup = PopupWindow(
            container,
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.MATCH_PARENT,
            true
        ).apply {
            // Make background transparent
            setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            isTouchable = true
            isClippingEnabled = false

            // Center and fullscreen use only horizontal centering; since the popup is match-parent
            // both ways, the card's rules inside the container decide where it sits.
            val gravity = when(appMessage.position(context)) {
                PNAppMessagePosition.TOP -> Gravity.TOP or Gravity.CENTER_HORIZONTAL
                PNAppMessagePosition.BOTTOM -> Gravity.BOTTOM or Gravity.CENTER_HORIZONTAL
                PNAppMessagePosition.CENTER, PNAppMessagePosition.FULLSCREEN -> Gravity.CENTER_HORIZONTAL
            }
            // Non-modal popups set isOutsideTouchable to false and get no dismiss listener; only
            // modal ones report to dismissHandler.
            if (!appMessage.isModal) {
                isOutsideTouchable = false
            } else {
                setOnDismissListener {
                    dismissHandler?.onDismiss(this@AppMessageView)
                }
            }
            // Fullscreen messages and bottom banners use the panel window type; every other
            // message uses the attached-dialog type.
            PopupWindowCompat.setWindowLayoutType(
                this,
                when {
                    appMessage.isFullscreen -> WindowManager.LayoutParams.TYPE_APPLICATION_PANEL
                    appMessage.isBottomBanner(context) -> WindowManager.LayoutParams.TYPE_APPLICATION_PANEL
                    else -> WindowManager.LayoutParams.TYPE_APPLICATION_ATTACHED_DIALOG
                }
            )
            activity.findViewById<View>(android.R.id.content)?.rootView?.post {
                showAtLocation(activity.window.decorView.rootView, gravity, 0, 0)
            }
        }

        popupWindow = popup
        onShowCompletion(popup)
    }

    /**
     * Each configured script is wrapped in its own script tag, and the set goes right after the
     * first literal <head>, or after <html> when no <head> is found. For <html><head><title> the
     * insert lands at index 12, just before <title>. Tags with attributes or other casing are not
     * matched, and then the HTML loads unchanged. The page loads as UTF-8 bytes in base64 on the
     * main thread.
     */
    fun injectScripts(html: String) {
        var modifiedHtml = html
        val injectionScripts =
            applicationConfig?.appMessages?.scripts?.map {
                """
            <script>
                $it
            </script>
        """.trimIndent()
            }?.joinToString("\n") { it }
        val (headTag, headIndex) =
            if (html.indexOf("<head>") != -1) {
                "<head>" to html.indexOf("<head>") + "<head>".length
            } else if (html.indexOf("<html>") != -1) {
                "<html>" to html.indexOf("<html>") + "<html>".length
            } else {
                null to 0
            }
        if (headTag != null) {
            modifiedHtml = html.substring(0, headIndex) +
                (injectionScripts ?: "") +
                html.substring(headIndex)
        }
        PNHelpers.runOnMainThread {
            webView.loadData(
                Base64.encodeToString(modifiedHtml.encodeToByteArray(), Base64.NO_PADDING),
                "text/html; charset=utf-8",
                "base64"
            )
        }
    }

    /**
     * Runs its body only once; later calls return. The WebView joins the card only here, and the
     * card becomes the container's draggable child. isLoaded is set before the deferred tasks run,
     * so a replayed tryDisplay gets past its load check.
     */
    fun onLoaded() {
        if (isLoaded) return
        webView
            .viewTreeObserver
            .addOnGlobalLayoutListener(
                WebViewLayoutListener(
                    this
                )
            )
        container.y
        container.y
        cardView.addView(webView)
        container.setDraggableChild(cardView)
        isLoaded = true
        PushLogger.logger.debug("[$TAG] ${appMessage.id} Loaded")
        deferredTasks.forEach {
            it.value.run()
        }
    }
}
