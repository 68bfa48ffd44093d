/*
 * Connects CCPA consent data across app configuration, a local store and a remote consent
 * endpoint. Most save and get calls pass straight to the local data source, and the opt-out flag
 * is stored as an integer. updateUserOptOutStatus waits up to 20 seconds for the station settings.
 * Only when the cloud-function flag is on and its URL is not blank does it query the remote source
 * and save the returned dp value locally.
 */
package com.torneren.android.app.ccpa

import com.elnefen.android.hub.Either
import com.elnefen.android.hub.waitUntilNotNull
import com.elnefen.android.hub.value
import com.elnefen.android.hub.error
import com.elnefen.android.hub.LOG_TAG as hubLogTag
import com.torneren.android.app.ccpa.data.local.CCPALocalDataSource
import com.torneren.android.app.ccpa.data.remote.CCPARemoteDataSource
import com.torneren.android.app.utils.kotlinextensions.LOG_TAG
import timber.log.Timber

/**
 * A repository used to save and fetch CCPA persisted data
 */
class CCPARepositoryImpl constructor(
	private val getCCPASettingsForStation: GetCCPASettingsForStation,
	private val ccpaLocalDataSource: CCPALocalDataSource,
	private val ccpaRemoteDataSource: CCPARemoteDataSource,
) : CCPARepository {

	override fun shouldCheckConsentStatusInCF(): Boolean {
		// Returns false both when the app config is missing (a Left result) and when the flag is
		// off.
		return getCCPASettingsForStation.execute().rightOrNull()?.dataPrivacyCloudFunction ?: false
	}

	override fun hasUserOptedOutOfSale(): Boolean {
		// Only a stored value of exactly 1 means opted out; 0 or any other number counts as not
		// opted out.
		val userHasOptedOut = ccpaLocalDataSource.getUserOptOutSale() == 1
		return userHasOptedOut
	}

	override fun saveGPPUSPrivacyString(value : String) {
		ccpaLocalDataSource.saveGPPUSPrivacyString(value)
	}

	override fun getGPPUSPrivacyString() : String {
		return ccpaLocalDataSource.getGPPUSPrivacyString()
	}

	override fun saveIABGppHdrVersion(value: String) {
		ccpaLocalDataSource.saveIABGppHdrVersion(value)
	}

	override fun saveIABGppHdrSections(value: String) {
		ccpaLocalDataSource.saveIABGppHdrSections(value)
	}

	override fun saveIABGppHDRGppString(value: String) {
		ccpaLocalDataSource.saveIABGppHDRGppString(value)
	}

	override fun saveIABGppSID(value: String) {
		ccpaLocalDataSource.saveIABGppSID(value)
	}

	override fun saveIABGppUsnatGppSID(value: String) {
		ccpaLocalDataSource.saveIABGppUsNatGppSID(value)
	}

	override fun saveUserHasOptOutSale(optOut: Int) {
		ccpaLocalDataSource.saveUserHasOptOutSale(optOut)
	}

	override fun saveCCPAUSPrivacyString(value : String) {
		ccpaLocalDataSource.saveCCPAUSPrivacyString(value)
	}

	override suspend fun updateUserOptOutStatus(brazeDeviceId: String) {
		val appConfigTimeout = 20000.toLong()
		// If no settings appear within the 20000 ms wait, ccpaSettings is null and the branch
		// below only logs.
		val ccpaSettings = waitUntilNotNull(appConfigTimeout) {
			getCCPASettingsForStation.execute().rightOrNull()
		}
		if (ccpaSettings == null) {
			// A Timber tag applies only to the next log call, so it is set again before each
			// Timber.i.
			Timber.tag(LOG_TAG)
			Timber.i("Couldn't get CCPA settings from AppConfig.")
		} else {
			Timber.tag(LOG_TAG)
			Timber.i("updateUserOptOutStatus. dp_cf:${ccpaSettings.dataPrivacyCloudFunction} | dp_cf_url: ${ccpaSettings.dataPrivacyCloudFunctionUrl} | brazeDeviceId: $brazeDeviceId")
			updateUserOptOutStatus(
				ccpaSettings.dataPrivacyCloudFunction,
				ccpaSettings.dataPrivacyCloudFunctionUrl,
				brazeDeviceId
			)
		}
	}
	/**
	 * if url is set then a request is done to check user consent status
	 * the response is stored locally
	 * @param brazeDeviceId provided by Braze
	 */
	private suspend fun updateUserOptOutStatus(
		shouldCheckConsentStatus : Boolean,
		consentStatusFunctionUrl : String,
		brazeDeviceId: String
	) {
		//if the cloud function is disabled or has no url then don't check consent status
		if(!shouldCheckConsentStatus || consentStatusFunctionUrl.isBlank())
			// Returning early keeps whatever opt-out value was stored before.
			return

		// On Left the failure is printed and the local opt-out value stays unchanged; on Right the
		// dp field overwrites it.
		when (val ccpaCloudFunctionData = ccpaRemoteDataSource.getCcpaData(consentStatusFunctionUrl, brazeDeviceId)) {
			is Either.Left -> {
				println("$hubLogTag W: Failed to reach CCPA cloud function!")
				ccpaCloudFunctionData.error?.printStackTrace()
			}
			is Either.Right -> {
				val data = ccpaCloudFunctionData.value
				ccpaLocalDataSource.saveUserHasOptOutSale(data.dp)
				Timber.tag(LOG_TAG)
				Timber.i("Got CCPA cloud function result!\ndp = ${data.dp}")
			}
		}
	}
}
