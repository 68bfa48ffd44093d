/*
 * Holds application settings as one kotlinx-serializable record: store and domain URLs,
 * categories, integer privacy and paid flags, optional framework SDK versions, consent data (US
 * privacy string, GDPR, TCF and GPP objects) and device, bundle, app and SDK identifiers.
 */
package com.quadator.connatixplayersdk.external

import com.quadator.connatixplayersdk.internal.models.GDPRInfo
import com.quadator.connatixplayersdk.internal.models.GPPInfo
import com.quadator.connatixplayersdk.internal.models.TCFInfo
import kotlinx.serialization.Serializable

/**
 * Decoding fails when any of the first five properties is absent, since they lack defaults; every
 * other missing property takes its default. The identifiers default to empty strings and the
 * consent objects to new instances. Properties declared with var can be reassigned after
 * construction.
 */
@Serializable
internal data class AppSettingsSurrogate(val domainURL: String,
                                val storeURL: String,
                                val appCategories: MutableList<String>,
                                val appPrivacyPolicy: Int,
                                val appIsPaid: Int,
                                val appPageURL: String? = null,
                                val reactNativeSdkVersion: String? = null,
                                val flutterSdkVersion: String? = null,
                                var usPrivacyString: String? = null,
                                var cmp: GDPRInfo = GDPRInfo(),
                                var tcf: TCFInfo = TCFInfo(),
                                var gpp: GPPInfo = GPPInfo(),
                                var deviceID: String? = "",
                                var bundleID: String? = "",
                                var appVersion: String? = "",
                                var sdkVersion: String? = "",
                                var connectionType: Int? = null)
