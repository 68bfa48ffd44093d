/*
 * Stores privacy consent values across two backends. Every US privacy and IAB GPP string goes
 * through AppPreferencesStorage's default-file helpers under fixed keys, while the opt-out-sale
 * value is an Int saved through the injected BasePreferencesStorage. Because those helpers drop
 * null or blank input, passing null or blank to any string save here clears that key instead of
 * storing it.
 */
package com.torneren.android.app.utils.preferences

import com.torneren.android.app.ccpa.data.local.CCPALocalDataSource

class CCPAPreferences(
    private val storage: BasePreferencesStorage,
    private val appPreferencesStorage: AppPreferencesStorage
) : CCPALocalDataSource {
    override fun saveGPPUSPrivacyString(value: String?) {
        appPreferencesStorage.saveDefaultPreferenceString("GPPUSPrivacy_String", value)
    }

    override fun saveCCPAUSPrivacyString(value: String?) {
        appPreferencesStorage.saveDefaultPreferenceString("IABUSPrivacy_String", value)
    }

    /** Getter for the GPP US privacy string. */
    override fun getGPPUSPrivacyString(): String {
        // Reads the same default-file key the GPP save writes, so a cleared value comes back as
        // the empty-string default.
        return appPreferencesStorage.getDefaultPreferenceString("GPPUSPrivacy_String", "")
    }

    override fun saveIABGppHdrVersion(value: String?) {
        appPreferencesStorage.saveDefaultPreferenceString("IABGPP_HDR_Version", value)
    }

    override fun saveIABGppHdrSections(value: String?) {
        appPreferencesStorage.saveDefaultPreferenceString("IABGPP_HDR_Sections", value)
    }

    override fun saveIABGppHDRGppString(value: String?) {
        appPreferencesStorage.saveDefaultPreferenceString("IABGPP_HDR_GppString", value)
    }

    override fun saveIABGppSID(value: String?) {
        appPreferencesStorage.saveDefaultPreferenceString("IABGPP_GppSID", value)
    }

    override fun saveIABGppUsNatGppSID(value: String?) {
        appPreferencesStorage.saveDefaultPreferenceString("IABGPP_usnat_GppSID", value)
    }

    override fun saveUserHasOptOutSale(optOut: Int) {
        storage.saveInt("user_has_opt_out_sale", optOut)
    }

    override fun getUserOptOutSale(): Int {
        // Returns 0 when no opt-out value has been saved yet.
        return storage.getInt("user_has_opt_out_sale", 0)
    }

}
