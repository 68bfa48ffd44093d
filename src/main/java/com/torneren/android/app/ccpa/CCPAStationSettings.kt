/*
 * Holds the CCPA link and cloud-function settings read from the app config.
 */
package com.torneren.android.app.ccpa

data class CCPAStationSettings(
	val ccpaEnabled : Boolean,
	val buttonText : String,
	val buttonUrl : String,
	val dataPrivacyCloudFunction : Boolean,
	val dataPrivacyCloudFunctionUrl : String
)
