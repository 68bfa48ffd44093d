/*
 * Builds CCPA privacy strings for ad consent and stores them in a privacy config provider.
 * updateUserOptOutOfSaleStatus picks a source by the Zennonex toggle. With the toggle on,
 * ZennonexManager's opt-out flag maps to one of two fixed strings. With it off, the OneTrust
 * updater runs first, then the repository's check and opt-out flags choose a string or null.
 * Comscore labels are refreshed before the string is stored, and a null string leaves the provider
 * unchanged.
 */
package com.torneren.android.app.consent

import com.elnefen.android.hub.LOG_TAG
import com.torneren.android.app.ccpa.CCPAHandler
import com.torneren.android.app.ccpa.CCPARepository
import com.torneren.android.app.domain.CCPAConsentUpdater
import com.torneren.android.app.domain.ComscoreConsent
import com.torneren.android.app.domain.PrivacyConfigProvider
import org.json.JSONException
import org.json.JSONObject

/**
 * Placed in the JSON object only when the user has opted out; the other two constants are the
 * opted-out and not-opted-out strings returned for the ad wrapper paths.
 */
const val JSON_CCPA_OBJECT_VALUE = "1YY"
const val SHOULD_CHECK_NOT_OPTED_OUT_CCPA_VALUE = "1YNY"
const val SHOULD_CHECK_OPTED_OUT_CCPA_VALUE = "1YYY"

class ConsentUtils(
    private val ccpaHandler: CCPAHandler,
    private val ccpaRepository: CCPARepository,
    private val updateUserOptOutOfSaleStatusForOneTrust: CCPAConsentUpdater,
    private val zennonexManager: ZennonexManager,
    private val comscoreWrapper: ComscoreConsent,
    private val privacyConfigProvider: PrivacyConfigProvider,
    private val zennonexToggleConfig: ZennonexToggleConfig
) {

    suspend fun updateUserOptOutOfSaleStatus() {
        val isZennonexEnabled = isZennonexEnabled()

        // The source of the string follows the Zennonex toggle: the Zennonex path always yields a value,
        // while the legacy path gives null when no consent check is required.
        val ccpaConsentString =
            if (isZennonexEnabled) getZennonexCcpaConsent() else getLegacyOneTrustCcpaConsent()

        println("$LOG_TAG D: Updating user opt-out sale status. Is zennonex enabled = $isZennonexEnabled and ccpa string result for wrapper is $ccpaConsentString")

        // Labels are refreshed on every call, even when the string is null and nothing gets stored
        // below.
        comscoreWrapper.updatePersistentLabels()

        setCCPAString(ccpaConsentString)
    }

    fun setCCPAString(ccpaString: String?) {
        ccpaString?.let {
            privacyConfigProvider.setCCPAString(ccpaString)
        }
    }

    /**
     * Only true gives the opted-out value; false and null both give
     * SHOULD_CHECK_NOT_OPTED_OUT_CCPA_VALUE, so this never returns null despite its type.
     */
    fun createCCPAPrivacyStringForOpenWrap(isOptedOutOfSale: Boolean?): String? =
        if (isOptedOutOfSale == true) SHOULD_CHECK_OPTED_OUT_CCPA_VALUE else SHOULD_CHECK_NOT_OPTED_OUT_CCPA_VALUE

    suspend fun getLegacyOneTrustCcpaConsent(): String? {
        println("$LOG_TAG D: Using OneTrust CCPA implementation (legacy)..")

        // The updater runs before the repository is read, so the flags below are read after it
        // finishes.
        updateUserOptOutOfSaleStatusForOneTrust.execute()

        val privacyString =
            createCCPAPrivacyStringForOpenWrapUsingLegacyOneTrust(ccpaRepository.shouldCheckConsentStatusInCF(),
                ccpaRepository.hasUserOptedOutOfSale())

        println("$LOG_TAG D: CCPA string for openwrap using one trust: $privacyString")
        return privacyString
    }

    suspend fun getZennonexCcpaConsent(): String? {
        println("$LOG_TAG D: Using Zennonex for CCPA consent for ads, openwrap/amazon..")

        val privacyString = createCCPAPrivacyStringForOpenWrap(zennonexManager.userHasOptOut())

        println("$LOG_TAG D: CCPA string for openwrap using zennonex: $privacyString")
        return privacyString
    }

    fun createJsonObjectWithCCPAPrivacyString(): JSONObject? {
        // An unknown opt-out state (null) counts as not opted out, which yields no privacy string
        // and so a null result; only true produces an object with "aps_privacy".
        val privacyString: String? =
            createCCPAPrivacyStringForJsonObject(zennonexManager.userHasOptOut() ?: false)

        return when {
            privacyString == null -> null
            else -> {
                val jsonobj = JSONObject()
                try {
                    jsonobj.put("aps_privacy", privacyString)
                } catch (e: JSONException) {
                    e.printStackTrace()
                }
                return jsonobj
            }
        }
    }

    fun createCCPAPrivacyStringForOpenWrapUsingLegacyOneTrust(
        shouldCheckPrivacy: Boolean,
        isOptedOutOfSale: Boolean
    ): String? =
        when {
            // Example: check true and opted out false gives SHOULD_CHECK_NOT_OPTED_OUT_CCPA_VALUE;
            // check false gives null whatever the opt-out flag is.
            shouldCheckPrivacy && isOptedOutOfSale -> SHOULD_CHECK_OPTED_OUT_CCPA_VALUE
            shouldCheckPrivacy -> SHOULD_CHECK_NOT_OPTED_OUT_CCPA_VALUE
            else -> null
        }

    private fun createCCPAPrivacyStringForJsonObject(isOptedOutOfSale: Boolean): String? =
        if (isOptedOutOfSale) JSON_CCPA_OBJECT_VALUE else null


    fun isZennonexEnabled(): Boolean {
        return zennonexToggleConfig.isToggleEnabledForZennonex
    }
}
