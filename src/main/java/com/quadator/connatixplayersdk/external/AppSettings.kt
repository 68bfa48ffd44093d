/*
 * Holds the settings a host app supplies, plus internal privacy, device and connection fields that
 * the SDK sets later. Serialization goes through AppSettingsSerializer, which writes the internal
 * fields too but restores only the constructor values.
 */
package com.quadator.connatixplayersdk.external

import com.quadator.connatixplayersdk.internal.models.ConnectionType
import com.quadator.connatixplayersdk.internal.models.GDPRInfo
import com.quadator.connatixplayersdk.internal.models.GPPInfo
import com.quadator.connatixplayersdk.internal.models.TCFInfo
import kotlinx.serialization.Serializable

@Serializable(with = AppSettingsSerializer::class)
data class AppSettings(
    val domainURL: String,
    val storeURL: String,
    val appCategories: List<String>,
    val hasPrivacyPolicy: Boolean,
    val isPaid: Boolean,
    val appPageURL: String? = null,

    // Mutable properties - can be set after initialization
    var reactNativeSdkVersion: String? = null,
    var flutterSdkVersion: String? = null
) {

    internal var connectionType: ConnectionType? = null

    internal var usPrivacyString: String? = null

    internal var cmp: GDPRInfo = GDPRInfo()

    internal var tcf: TCFInfo = TCFInfo()

    internal var gpp: GPPInfo = GPPInfo()

    /**
     * Unlike the other nullable internal fields, these four start as empty strings rather than
     * null, so they are written out unless explicitly set to null.
     */
    internal var deviceID: String? = ""
    internal var bundleID: String? = ""
    internal var appVersion: String? = ""
    internal var sdkVersion: String? = ""
}
