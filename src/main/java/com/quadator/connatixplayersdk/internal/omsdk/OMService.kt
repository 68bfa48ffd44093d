/*
 * Drives the OM SDK's measurement of one WebView ad. activate switches the SDK on, and a second
 * activation fails. startAdSession builds a partner, an HTML session context around the WebView
 * and a configuration that gives creative, impression and media-event ownership to JavaScript,
 * then registers the WebView and starts the session. The started session is kept in adSession,
 * which addFriendlyObstruction, removeFriendlyObstruction and finishAdSession all depend on, and
 * each of them throws OMServiceException while it is null. finishAdSession clears the field, so a
 * later startAdSession can open a new session.
 */
package com.quadator.connatixplayersdk.internal.omsdk

import android.content.Context
import android.content.pm.PackageManager
import android.view.View
import android.webkit.WebView

import com.quadator.connatixplayersdk.external.ObstructionPurpose
import com.quadator.connatixplayersdk.internal.LogLevel
import com.quadator.connatixplayersdk.internal.Logger
import com.iab.omid.library.connatix.Omid
import com.iab.omid.library.connatix.adsession.AdSession
import com.iab.omid.library.connatix.adsession.AdSessionConfiguration
import com.iab.omid.library.connatix.adsession.AdSessionContext
import com.iab.omid.library.connatix.adsession.CreativeType
import com.iab.omid.library.connatix.adsession.FriendlyObstructionPurpose
import com.iab.omid.library.connatix.adsession.ImpressionType
import com.iab.omid.library.connatix.adsession.Owner
import com.iab.omid.library.connatix.adsession.Partner

internal class OMService(
    val context: Context,
    private val webView: WebView,
) {
    /**
     * The one live session: null until startAdSession succeeds and again after finishAdSession.
     */
    private var adSession: AdSession? = null

    @Throws(OMServiceException::class)
    internal fun activate() {
        // Activation state belongs to the SDK, not to this instance, so a call on any second
        // OMService object also fails here instead of activating again.
        if (Omid.isActive()) {
            throw OMServiceException("OM SDK is already active")
        } else {
            Omid.activate(context)
            Logger.log(LogLevel.DEBUG, "OMService", "Activated OM SDK")
        }
    }

    @Throws(OMServiceException::class)
    internal fun startAdSession(listener: OMServiceListener) {
        // A failure while building the partner, context or configuration reaches only the outer
        // catch. A failure after that is wrapped by the inner catch and then wrapped again by the
        // outer one, so the caller always receives an OMServiceException whose message nests both
        // texts.
        try {
            val partner = createPartner()
            val adSessionContext = createAdSessionContext(partner)
            val adSessionConfig = createAdSessionConfiguration()

            try {
                // If createAdSession throws, the assignment never happens and adSession keeps its
                // previous value.
                adSession = AdSession.createAdSession(adSessionConfig, adSessionContext)

                adSession?.registerAdView(webView)
                adSession?.start()

                // The listener is told only after registerAdView and start returned without
                // throwing.
                listener.onStartAdSession()

                Logger.log(LogLevel.DEBUG, "OMService", "Started OMID ad session")
            } catch (e: Exception) {
                throw OMServiceException("Could not start OMID ad session: $e")
            }
        } catch (e: Exception) {
            throw OMServiceException("Unable to instantiate ad session: $e")
        }
    }

    @Throws(OMServiceException::class)
    internal fun finishAdSession() {
        // With no session, the ?. call skips finish and the next line throws. Otherwise the
        // session is finished before the field is cleared.
        adSession?.finish()
        adSession ?: throw OMServiceException("Could not finish ad session. No OMID ad session is started")
        adSession = null

        Logger.log(LogLevel.DEBUG, "OMService", "Finished OMID ad session")
    }

    @Throws(OMServiceException::class)
    internal fun addFriendlyObstruction(
        view: View,
        purpose: ObstructionPurpose,
        detailedReason: String?,
    ) {
        // The SDK call returns Unit, never null, so the elvis branch throws only when adSession
        // itself is null.
        adSession?.addFriendlyObstruction(
            view,
            purpose.toFriendlyObstructionPurpose(),
            detailedReason,
        ) ?: throw OMServiceException("No OMID ad session is started")
    }

    @Throws(OMServiceException::class)
    internal fun removeFriendlyObstruction(view: View) {
        adSession?.removeFriendlyObstruction(view)
            ?: throw OMServiceException("No OMID ad session is started")
    }

    /**
     * The partner name comes from OMServiceConstants and the version is a fixed string. Only a
     * NameNotFoundException is logged and rethrown as OMServiceException; any other exception
     * passes through unchanged.
     */
    @Throws(OMServiceException::class)
    private fun createPartner(): Partner =
        try {
            val versionName = "4.4.6"
            Partner.createPartner(OMServiceConstants.partnerName, versionName)
        } catch (e: PackageManager.NameNotFoundException) {
            Logger.log(LogLevel.ERROR, "OMService", "Could not get version name")

            throw OMServiceException("Could not get version name")
        }

    /**
     * With JavaScript as owner, the ad script running inside the WebView reports impressions and
     * media events, not native code. Autoplay is reported as false.
     */
    private fun createAdSessionConfiguration(): AdSessionConfiguration {
        val creativeType = CreativeType.DEFINED_BY_JAVASCRIPT
        val impressionType = ImpressionType.DEFINED_BY_JAVASCRIPT
        val impressionOwner = Owner.JAVASCRIPT
        val mediaEventsOwner = Owner.JAVASCRIPT
        val isAutoPlay = false

        return AdSessionConfiguration.createAdSessionConfiguration(
            creativeType,
            impressionType,
            impressionOwner,
            mediaEventsOwner,
            isAutoPlay,
        )
    }

    private fun createAdSessionContext(omidPartner: Partner): AdSessionContext {
        val customReferenceData = ""
        val omidJSService = ""

        return AdSessionContext.createHtmlAdSessionContext(
            omidPartner,
            this.webView,
            customReferenceData,
            omidJSService,
        )
    }

    /**
     * Maps the public enum one-to-one onto the SDK enum. Because the when is exhaustive, adding a
     * value to ObstructionPurpose without a branch here stops compilation.
     */
    private fun ObstructionPurpose.toFriendlyObstructionPurpose(): FriendlyObstructionPurpose =
        when (this) {
            ObstructionPurpose.CLOSE_AD -> {
                FriendlyObstructionPurpose.CLOSE_AD
            }

            ObstructionPurpose.VIDEO_CONTROLS -> {
                FriendlyObstructionPurpose.VIDEO_CONTROLS
            }

            ObstructionPurpose.OTHER -> {
                FriendlyObstructionPurpose.OTHER
            }

            ObstructionPurpose.NOT_VISIBLE -> {
                FriendlyObstructionPurpose.NOT_VISIBLE
            }
        }

    /**
     * These scheme-relative script paths hold the same values as the matching entries in
     * OMServiceConstants.
     */
    companion object {
        const val JSServiceScriptURL: String = "//cds.connatix.com/p/plugins/connatix.omsdk.service-1.4.9.js"

        const val JSSessionClientScriptURL: String = "//cds.connatix.com/p/plugins/connatix.omsdk.session.client-1.4.9.js"

        const val JSValidationVerificationScriptURL: String = "//cds.connatix.com/p/plugins/connatix.omsdk.validation.verification-1.4.9.js"
    }
}
