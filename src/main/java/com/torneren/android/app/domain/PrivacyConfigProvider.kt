/*
 * A single setter that takes a non-null string.
 */
package com.torneren.android.app.domain

/** Hands the CCPA (US privacy) string to the ad SDKs. */
interface PrivacyConfigProvider {
    fun setCCPAString(ccpaString: String)
}
