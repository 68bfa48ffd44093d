// Stand-in for the Nativo native-ads SDK entry points (net.sydalor.sdk), which no registry serves: sections get no fill and no ad is placed.
package net.sydalor.sdk

import android.app.Activity
import android.content.Context
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import net.sydalor.sdk.injectable.NtvLandingPageInjectable

object NativoSDK {
    private val mainHandler = Handler(Looper.getMainLooper())
    private val injectableClasses = mutableMapOf<String, Class<*>>()
    var testAdvertisements = false
        private set
    var devLogs = false
        private set

    fun registerClassForNativeAd(injectable: Class<*>) { injectableClasses["native"] = injectable }

    fun registerClassForVideoAd(injectable: Class<*>) { injectableClasses["video"] = injectable }

    fun registerClassForLandingPage(injectable: Class<*>) { injectableClasses["landingPage"] = injectable }

    fun enableTestAdvertisements() { testAdvertisements = true }

    fun enableDevLogs() { devLogs = true }

    /** The section's ad request answers, later on the main thread, with no fill. */
    fun initSectionWithAdapter(adapter: NtvSectionAdapter, sectionUrl: String, context: Context) {
        mainHandler.post { adapter.didReceiveAd(false, sectionUrl) }
    }

    /** No ad is held for any location, so nothing is placed. */
    fun placeAdInView(view: View, container: ViewGroup, sectionUrl: String, location: Int): Boolean = false

    /** Lays out the landing page from the injectable's template; there is no ad content to fill it with. */
    fun initLandingPage(injectable: NtvLandingPageInjectable) {
        val activity = injectable as? Activity ?: return
        val view = LayoutInflater.from(activity).inflate(injectable.getLayout(activity), null)
        activity.setContentView(view)
        injectable.bindViews(view)
    }
}
