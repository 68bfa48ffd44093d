/*
 * One-shot layout callback that sets up the app message web content after the web view is laid
 * out. It sends the platform, device idiom, style, position and orientation, then the screen size
 * in density-independent units.
 */
package com.velsarix.android.appmessages

import android.content.res.Configuration
import android.content.res.Resources
import android.view.ViewTreeObserver
import com.velsarix.android.PushLogger
import com.velsarix.android.enums.DeviceOrientation
import com.velsarix.android.enums.PNDeviceIdiom
import com.velsarix.android.extensions.isTablet
import kotlin.math.floor

internal class WebViewLayoutListener(
    private val host: AppMessageView
) : ViewTreeObserver.OnGlobalLayoutListener {

    override fun onGlobalLayout() {
        // Unregisters itself first, so later layout passes do not resend these setup calls.
        host.webView.viewTreeObserver.removeOnGlobalLayoutListener(this)

        host.invokeJavascript("SetPlatform", "android", null)
        val device = if (host.context.isTablet()) PNDeviceIdiom.TABLET else PNDeviceIdiom.PHONE
        host.invokeJavascript("SetDevice", device.name.lowercase(), null)

        host.invokeJavascript("SetAppMessageStyle", host.appMessage.style.name.lowercase(), null)
        host.invokeJavascript(
            "SetPosition",
            host.appMessage.position(host.context).name.lowercase(),
            null
        )
        // Any orientation other than portrait, including undefined, is reported as landscape.
        val orientation =
            if (host.context.resources.configuration.orientation == Configuration.ORIENTATION_PORTRAIT) DeviceOrientation.PORTRAIT else DeviceOrientation.LANDSCAPE

        host.invokeJavascript("SetOrientation", orientation.name.lowercase(), null)

        val constraintUpdater = ConstraintUpdater(host)

        // Bounds are the full display size in pixels. The web view's own size is only logged.
        val bounds = Pair(
            host.context.resources.displayMetrics.widthPixels,
            host.context.resources.displayMetrics.heightPixels
        )

        PushLogger.logger.verbose("[${AppMessageView.TAG}] webview bounds: ${host.webView.width}, ${host.webView.height}")

        // Pixels are divided by the system density and floored, so 1080 px at density 2.625 gives
        // 411. The constraint updater is passed only to this call.
        host.invokeJavascript("AdjustMessageDims", mapOf(
            "width" to (floor(bounds.first / Resources.getSystem().displayMetrics.density)).toFloat(),
            "height" to (floor(bounds.second / Resources.getSystem().displayMetrics.density)).toFloat()
        ), constraintUpdater)
    }
}
