/*
 * Keeps one consent SDK instance bound to the activity context it was created with, rebuilding it
 * only when the feature toggle is on and the context differs or no instance exists. A single
 * private listener object receives every SDK callback, logs it with println and forwards it to
 * each listener in the set. Consent and GPP callbacks also copy the instance's saved GPP strings
 * into the CCPA repository, and consent callbacks derive and store an opt-out flag. The instance,
 * its context, the opt-out flag and the listener set are shared by all methods.
 * initializeZennonexInstance must run first, because showPreferences and updateZennonexConsent
 * both go through the nullable instance.
 */
package com.torneren.android.app.consent

import android.content.Context
import androidx.fragment.app.FragmentManager
import com.google.gson.Gson
import com.torneren.android.app.application.appconfig.AppConfigManager
import com.torneren.android.app.ccpa.CCPARepository
import com.zennonex.android.Zennonex
import com.zennonex.android.ZennonexSdk
import com.zennonex.android.data.Consent
import com.zennonex.android.data.HideExperienceStatus
import com.zennonex.android.data.ZennonexConfig
import com.zennonex.android.data.WillShowExperienceType

/**
 * Wraps one Zennonex instance per activity context and fans its callbacks out to registered listeners
 * while keeping the consent repository in sync.
 */
class ZennonexManager(private val stationCode: String,
                   private val brazeDeviceId: String,
                   private val logLevel: Zennonex.LogLevel = Zennonex.LogLevel.DEBUG,
                   private val zennonexToggleConfig: ZennonexToggleConfig,
                   private val ccpaRepository: CCPARepository,
                   private val appConfigManager: AppConfigManager) {
    /**
     * Null until initializeZennonexInstance has called load, and reset to null while a replacement
     * is being built.
     */
    private var zennonex: Zennonex? = null
    /**
     * Stays null until the first consent callback; after that it is true only when the purpose was
     * present and false.
     */
    fun userHasOptOut(): Boolean? = userHasOptOut

    /**
     * The context the current instance was created with, compared by equality on each initialize
     * call to decide whether to rebuild.
     */
    private var activityContext: Context? = null
    private var userHasOptOut: Boolean? = null

    /**
     * Emptied whenever a new instance is created, so entries added earlier do not receive
     * callbacks from the replacement.
     */
    private val listeners: MutableSet<Zennonex.Listener> = mutableSetOf()
    /**
     * This object is passed to ZennonexSdk.create and is reused across rebuilds, so every instance
     * reports through the same listener set.
     */
    private val zennonexListener: Zennonex.Listener = object : Zennonex.Listener {
        override fun onEnvironmentUpdated(environment: String?) {
            println("ZennonexManager D: onEnvironmentUpdated: environment = $environment")
            listeners.forEach { it.onEnvironmentUpdated(environment) }
        }

        override fun onRegionInfoUpdated(regionInfo: String?) {
            println("ZennonexManager D: onRegionInfoUpdated: regionInfo = $regionInfo")
            listeners.forEach { it.onRegionInfoUpdated(regionInfo) }
        }

        override fun onShow() {
            println("ZennonexManager D: onShow")
            listeners.forEach { it.onShow() }
        }

        override fun onJurisdictionUpdated(jurisdiction: String?) {
            println("ZennonexManager D: onJurisdictionUpdated: jurisdiction = $jurisdiction")
            listeners.forEach { it.onJurisdictionUpdated(jurisdiction) }
        }

        override fun onIdentitiesUpdated(identities: String?) {
            println("ZennonexManager D: onIdentitiesUpdated: identities = $identities")
            listeners.forEach { it.onIdentitiesUpdated(identities) }
        }

        override fun onConfigUpdated(config: ZennonexConfig?) {
            println("ZennonexManager D: onConfigUpdated: config = ${Gson().toJson(config)}")
            listeners.forEach { it.onConfigUpdated(config) }
        }

        // The GPP strings and the opt-out flag are stored before listeners are notified, so
        // listeners run after the repository holds the new values.
        override fun onConsentUpdated(consent: Consent) {
            println("ZennonexManager D: onConsentUpdated: consent = ${Gson().toJson(consent)}")
            updateZennonexConsent()
            updateUserHasOptOut(consent)
            listeners.forEach { listener -> listener.onConsentUpdated(consent) }
        }

        private fun updateUserHasOptOut(consent: Consent) {
            // Example: purposes {"us_opt_out_of_sale_targeted_advertising": false} sets the flag
            // to true and saves 1. A true value, a missing key or null purposes all set it to
            // false and save 0.
            val optedOut = consent.purposes?.get("us_opt_out_of_sale_targeted_advertising")
            userHasOptOut = optedOut != null && !optedOut
            ccpaRepository.saveUserHasOptOutSale(if (userHasOptOut == true) 1 else 0)
        }

        override fun onDismiss(status: HideExperienceStatus) {
            println("ZennonexManager D: onDismiss: status = ${status.name}")
            listeners.forEach { it.onDismiss(status) }
        }

        override fun onError(errMsg: String?) {
            println("ZennonexManager E: onError: errMsg = $errMsg")
            listeners.forEach { it.onError(errMsg) }
        }

        override fun onUSPrivacyUpdated(values: Map<String, Any?>) {
            println("ZennonexManager D: onUSPrivacyUpdated: $values")
            listeners.forEach{ it.onUSPrivacyUpdated(values) }
        }

        override fun onTCFUpdated(values: Map<String, Any?>) {
            println("ZennonexManager D: onTCFUpdated: $values")
            listeners.forEach { it.onTCFUpdated(values) }
        }

        // GPP changes refresh the stored strings but leave the opt-out flag unchanged.
        override fun onGPPUpdated(values: Map<String, Any?>) {
            println("ZennonexManager D: onGPPUpdated: $values")
            updateZennonexConsent()
            listeners.forEach { it.onGPPUpdated(values) }
        }

        override fun onHasShownExperience() {
            println("ZennonexManager D: onHasShownExperience")
            listeners.forEach { it.onHasShownExperience() }
        }

        override fun onWillShowExperience(type: WillShowExperienceType) {
            println("ZennonexManager D: onWillShowExperience: type = ${type.name}")
            listeners.forEach { it.onWillShowExperience(type) }
        }

    }

    private fun clearListeners() {
        println("ZennonexManager D: Clearing all Zennonex listeners")
        listeners.clear()
    }

    fun initializeZennonexInstance(fragmentManager: FragmentManager,
                                context: Context) {
        // Example: a second call with the same context is skipped, while a call from a new
        // activity rebuilds. When the toggle is off, nothing happens and any existing instance is
        // kept.
        if (zennonexToggleConfig.isToggleEnabledForZennonex &&
            !(zennonex != null && context == activityContext)) {
            clearListeners()
            // Until the new instance is assigned below, updateZennonexConsent and showPreferences
            // find no instance.
            zennonex = null
            activityContext = context
            println("ZennonexManager D: Creating new Zennonex instance")
            // Station codes missing from the map fall back to an empty property code.
            val propertyCode = ZennonexConstants.STATION_TO_PROPERTY_CODE_MAP[stationCode] ?: ""
            val zennonex = ZennonexSdk.create(
                context,
                fragmentManager,
                "elnefen_tv",
                propertyCode,
                listener = zennonexListener,
                logLevel = logLevel)

            // Set identity values
            zennonex.setIdentities(mapOf(Pair("zennonex_android_uuid", brazeDeviceId)))

            // Load the new instance
            zennonex.load(true)
            // The field is set only after load is called, so updateZennonexConsent triggered during
            // load reads nulls for every string.
            this.zennonex = zennonex
        }
    }

    /**
     * Does nothing when no instance exists. Otherwise it shows the rights and subscriptions tabs,
     * opens on rights and uses a bottom padding of 40.
     */
    fun showPreferences() {
        zennonex?.showPreferencesTab(
            listOf(Zennonex.PreferencesTab.RIGHTS, Zennonex.PreferencesTab.SUBSCRIPTIONS),
            Zennonex.PreferencesTab.RIGHTS,
            bottomPadding = 40
        )
    }

    /**
     * Function to save gpp values associated with consent to CCPALocalDataSource.
     */
    fun updateZennonexConsent() {
        // Any exception from the SDK reads or the repository writes is logged and swallowed, so
        // the callbacks that call this method keep running.
        try {
            println("ZennonexManager D: Update consent values in CCPALocalDataSource. Saved strings are:")
            val version = zennonex?.getSavedString("IABGPP_HDR_Version")
            val sections = zennonex?.getSavedString("IABGPP_HDR_Sections")
            val gppString = zennonex?.getSavedString("IABGPP_HDR_GppString")
            val ccpaString = zennonex?.getSavedString("IABGPP_GppSID")
            val usnatGppString = zennonex?.getSavedString("IABGPP_usnat_GppSID")
            println("ZennonexManager D: IABGPP_HDR_Version: $version")
            println("ZennonexManager D: IABGPP_HDR_Sections: $sections")
            println("ZennonexManager D: IABGPP_HDR_GppString: $gppString")
            println("ZennonexManager D: IABGPP_GppSID: $ccpaString")
            println("ZennonexManager D: IABGPP_usnat_GppSID: $usnatGppString")

            // orEmpty turns absent values, including those read before an instance exists, into
            // empty strings, so each call overwrites all five stored fields.
            ccpaRepository.saveIABGppHdrVersion(version.orEmpty())
            ccpaRepository.saveIABGppHdrSections(sections.orEmpty())
            ccpaRepository.saveIABGppHDRGppString(gppString.orEmpty())
            ccpaRepository.saveIABGppSID(ccpaString.orEmpty())
            ccpaRepository.saveIABGppUsnatGppSID(usnatGppString.orEmpty())
        } catch (e: Exception) {
            println("ZennonexManager E: Error updating consent values")
            e.printStackTrace()
        }
    }
}
