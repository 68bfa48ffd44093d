// Stand-in for the IAB Open Measurement SDK build for Connatix (com.iab.omid.library.connatix), which no registry serves: a session only keeps its views; nothing is measured.
package com.iab.omid.library.connatix.adsession

import android.view.View
import android.webkit.WebView

enum class CreativeType { DEFINED_BY_JAVASCRIPT }

enum class ImpressionType { DEFINED_BY_JAVASCRIPT }

enum class Owner { JAVASCRIPT }

enum class FriendlyObstructionPurpose { CLOSE_AD, VIDEO_CONTROLS, OTHER, NOT_VISIBLE }

class Partner private constructor(val name: String, val version: String) {
    companion object {
        @JvmStatic
        fun createPartner(name: String, version: String) = Partner(name, version)
    }
}

class AdSessionContext private constructor(val partner: Partner, val webView: WebView, val customReferenceData: String?, val contentUrl: String?) {
    companion object {
        @JvmStatic
        fun createHtmlAdSessionContext(partner: Partner, webView: WebView, customReferenceData: String?, contentUrl: String?) =
            AdSessionContext(partner, webView, customReferenceData, contentUrl)
    }
}

class AdSessionConfiguration private constructor(
    val creativeType: CreativeType,
    val impressionType: ImpressionType,
    val impressionOwner: Owner,
    val mediaEventsOwner: Owner,
    val isAutoPlay: Boolean,
) {
    companion object {
        @JvmStatic
        fun createAdSessionConfiguration(
            creativeType: CreativeType,
            impressionType: ImpressionType,
            impressionOwner: Owner,
            mediaEventsOwner: Owner,
            isAutoPlay: Boolean,
        ) = AdSessionConfiguration(creativeType, impressionType, impressionOwner, mediaEventsOwner, isAutoPlay)
    }
}

class AdSession private constructor(val configuration: AdSessionConfiguration, val context: AdSessionContext) {
    var adView: View? = null
        private set
    val friendlyObstructions = mutableMapOf<View, FriendlyObstructionPurpose>()
    var isStarted = false
        private set

    fun registerAdView(view: View) { adView = view }

    fun start() { isStarted = true }

    /**
     * The detailedReason is ignored here, while the OM SDK checks it and rejects one longer than
     * 50 characters.
     */
    fun addFriendlyObstruction(view: View, purpose: FriendlyObstructionPurpose, detailedReason: String?) {
        friendlyObstructions[view] = purpose
    }

    fun removeFriendlyObstruction(view: View) { friendlyObstructions.remove(view) }

    fun finish() {
        isStarted = false
        adView = null
        friendlyObstructions.clear()
    }

    companion object {
        /**
         * A session is created here without checking that Omid is active, unlike the OM SDK, which
         * throws IllegalStateException before activation.
         */
        @JvmStatic
        fun createAdSession(configuration: AdSessionConfiguration, context: AdSessionContext) = AdSession(configuration, context)
    }
}
