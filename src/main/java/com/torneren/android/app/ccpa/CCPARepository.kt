package com.torneren.android.app.ccpa

/**
 * A repository used to save and fetch CCPA persisted data
 */
interface CCPARepository {
    /**
     * CCPA functionality might have setup names and urls to a cloud function
     */
    fun shouldCheckConsentStatusInCF(): Boolean
    /**
     * True only when the stored opt-out value is exactly 1.
     */
    fun hasUserOptedOutOfSale() : Boolean
    fun saveGPPUSPrivacyString(value : String)
    fun getGPPUSPrivacyString() : String

    fun saveIABGppHdrVersion(value : String)
    fun saveIABGppHdrSections(value : String)
    fun saveIABGppHDRGppString(value : String)
    fun saveIABGppSID(value : String)
    fun saveIABGppUsnatGppSID(value : String)
    /**
     * Stored as an Int; only 1 is read back as opted out, and any other value means not opted out.
     */
    fun saveUserHasOptOutSale(optOut : Int)
    fun saveCCPAUSPrivacyString(value : String)

    /**
     * sets the urls for consent status and then
     * if url is set then a request is done to check user consent status
     * the response is stored locally
     * @param brazeDeviceId provided by Braze
     */
    suspend fun updateUserOptOutStatus(brazeDeviceId: String)
}
