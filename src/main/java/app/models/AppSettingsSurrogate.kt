/*
 * Holds app-level settings as a kotlinx serializable class: the six fields without defaults must
 * be present when decoding, while the rest may be omitted, with the three consent blocks falling
 * back to empty instances rather than null.
 */
package app.models

import kotlinx.serialization.Serializable

@Serializable
data class AppSettingsSurrogate (
    val domainURL: String,
    val storeURL: String,
    val appCategories: List<String>,
    val appPrivacyPolicy: Int,
    val appIsPaid: Int,
    val appPageURL: String,

    val useContentOnlyDomain: Boolean? = null,
    val usPrivacyString: String? = null,

    val cmp: GDPRInfo = GDPRInfo(),
    val tcf: TCFInfo = TCFInfo(),
    val gpp: GPPInfo = GPPInfo(),

    val deviceID: String? = null,
    val bundleID: String? = null,
    val appVersion: String? = null,
    val sdkVersion: String? = null,
    val reactNativeSdkVersion: String? = null,
    val flutterSdkVersion: String? = null,
    val connectionType: Int? = null,
)
