/*
 * Declares the local store for US privacy consent: a numeric sale opt-out flag and several privacy
 * and GPP strings are saved one by one, but only two values can be read back.
 */
package com.torneren.android.app.ccpa.data.local

interface CCPALocalDataSource {

    fun getUserOptOutSale(): Int

    fun getGPPUSPrivacyString(): String

    fun saveUserHasOptOutSale(optOut: Int)

    fun saveCCPAUSPrivacyString(privacyString: String?)

    fun saveGPPUSPrivacyString(privacyString: String?)

    fun saveIABGppHDRGppString(gppString: String?)

    fun saveIABGppHdrVersion(version: String?)

    fun saveIABGppHdrSections(sections: String?)

    fun saveIABGppUsNatGppSID(sid: String?)

    fun saveIABGppSID(sid: String?)

}
