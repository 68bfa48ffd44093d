/*
 * Wraps the Open Measurement SDK around one WebView-hosted ad. activate turns the SDK on once.
 * startSession builds an HTML ad session in which JavaScript owns the creative type, impressions
 * and events, then registers the WebView and starts tracking. The live session is kept in
 * adSession; addFriendlyObstruction and finishSession throw unless it is set, and finishSession
 * clears it.
 */
package app.omid

import android.content.Context
import android.content.pm.PackageManager
import android.view.View
import android.webkit.WebView
import com.quadator.connatixplayersdk.external.models.ConnatixSDKInfo
import com.quadator.connatixplayersdk.external.models.ObstructionPurpose
import com.iab.omid.library.connatix.Omid
import com.iab.omid.library.connatix.adsession.AdSession
import com.iab.omid.library.connatix.adsession.AdSessionConfiguration
import com.iab.omid.library.connatix.adsession.AdSessionContext
import com.iab.omid.library.connatix.adsession.CreativeType
import com.iab.omid.library.connatix.adsession.FriendlyObstructionPurpose
import com.iab.omid.library.connatix.adsession.ImpressionType
import com.iab.omid.library.connatix.adsession.Owner
import com.iab.omid.library.connatix.adsession.Partner
import player.internal.LogLevel
import player.internal.Logger

internal class OmidSessionManager(
    private val context: Context,
    private val webView: WebView
) {

    /**
     * Null until startSession creates a session, and null again after finishSession; it is the
     * only mutable state shared between the methods.
     */
    internal var adSession: AdSession? = null

    companion object {
        private const val TAG = "OMService"

        /**
         * Builds the partner identity from a fixed name and the SDK version; a
         * NameNotFoundException is logged and rethrown as OmidException, which startSession wraps
         * again.
         */
        private fun getPartner(): Partner {
            return try {
                val agent = Partner.createPartner(
                    "Connatix",
                    ConnatixSDKInfo.sdkVersion
                )
                agent
            } catch (e: PackageManager.NameNotFoundException) {
                Logger.log(LogLevel.ERROR, TAG, "Could not get version name")
                throw OmidException("Could not get version name")
            }
        }
    }

    fun activate() {
        // Activation is one-shot: a second call while the SDK is active throws instead of
        // re-activating.
        if (Omid.isActive()) {
            throw OmidException("OM SDK is already active")
        }
        Omid.activate(context)
        Logger.log(LogLevel.DEBUG, TAG, "Activated OM SDK")
    }

    fun startSession(listener: SessionListener) {
        try {
            // This local shadows the Context field, so from here on context means the
            // AdSessionContext.
            val context: AdSessionContext = AdSessionContext.createHtmlAdSessionContext(
                getPartner(),
                webView,
                "",
                ""
            )

            // Create a CreativeType appropriate to the ad format.
            val creativeType = CreativeType.DEFINED_BY_JAVASCRIPT
            // The impression type is defined by the JavaScript side.
            val impressionType = ImpressionType.DEFINED_BY_JAVASCRIPT
            // Create an AdSessionConfiguration object that defines the properties and characteristics of your ad session.
            val config: AdSessionConfiguration = AdSessionConfiguration.createAdSessionConfiguration(
                creativeType,
                impressionType,
                Owner.JAVASCRIPT,
                Owner.JAVASCRIPT,
                false
            )

            // Anything thrown inside this block is wrapped once here and again by the outer catch,
            // so the final message carries both prefixes.
            try {
                // The field is set before registration and start, so if either of them throws,
                // adSession still holds the created session.
                adSession = AdSession.createAdSession(config, context)
                // Register the View that will be rendering the ad creative.
                adSession?.registerAdView(webView)
                // Start the session to begin tracking.
                adSession?.start()
                // The listener runs only after start returns; an exception it throws is also
                // wrapped into OmidException.
                listener.onSessionStarted()
                Logger.log(LogLevel.DEBUG, TAG, "Started OMID ad session")
            } catch (ex: Exception) {
                throw OmidException("Could not start OMID ad session: $ex")
            }
        } catch (e: Exception) {
            throw OmidException("Unable to instantiate ad session: $e")
        }
    }

    fun addFriendlyObstruction(view: View, purpose: ObstructionPurpose, reason: String?) {
        val session = adSession ?: throw OmidException("No OMID ad session is started")

        // With no else branch, this when must cover every ObstructionPurpose value; each one maps
        // to the OMID purpose of the same name.
        val obstructionPurpose = when (purpose) {
            ObstructionPurpose.CLOSE_AD -> FriendlyObstructionPurpose.CLOSE_AD
            ObstructionPurpose.VIDEO_CONTROLS -> FriendlyObstructionPurpose.VIDEO_CONTROLS
            ObstructionPurpose.OTHER -> FriendlyObstructionPurpose.OTHER
            ObstructionPurpose.NOT_VISIBLE -> FriendlyObstructionPurpose.NOT_VISIBLE
        }

        session.addFriendlyObstruction(view, obstructionPurpose, reason)
    }

    fun finishSession() {
        val session = adSession
            ?: throw OmidException("Could not finish ad session. No OMID ad session is started")
        // Clearing after finish makes a repeated call throw, and addFriendlyObstruction throws
        // until startSession runs again.
        session.finish()
        adSession = null
        Logger.log(LogLevel.DEBUG, TAG, "Finished OMID ad session")
    }
}
