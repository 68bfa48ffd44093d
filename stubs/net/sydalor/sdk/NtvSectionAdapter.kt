// Stand-in for the Nativo native-ads SDK (net.sydalor.sdk), which no registry serves: the callbacks a section's adapter receives.
package net.sydalor.sdk

import android.content.Intent
import android.view.View
import android.view.ViewGroup
import net.sydalor.sdk.injectable.NtvInjectable
import net.sydalor.sdk.injectable.NtvInjectableType

interface NtvSectionAdapter {
    fun <T : NtvInjectable?> registerInjectableClassForTemplateType(injectableType: NtvInjectableType, atLocation: Int?, inSection: String?): Class<T>?
    fun needsDisplayLandingPage(landingPageIntent: Intent, inSection: String, container: ViewGroup)
    fun needsDisplayClickOutURL(url: String, inSection: String, container: ViewGroup)
    fun didAssignAdToLocation(location: Int, adData: NtvAdData, inSection: String, container: ViewGroup)
    fun didPlaceAdInView(view: View, adData: NtvAdData, injectable: NtvInjectable, atLocation: Int, inSection: String, container: ViewGroup)
    fun didReceiveAd(didGetFill: Boolean, inSection: String)
    fun didFailAd(inSection: String, atLocation: Int?, inView: View?, container: ViewGroup?, error: Throwable?)
}

/** An ad's content; never filled, since no ads are served. */
class NtvAdData
