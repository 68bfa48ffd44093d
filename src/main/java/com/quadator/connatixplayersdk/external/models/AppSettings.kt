package com.quadator.connatixplayersdk.external.models

import app.models.AppSettingsSerializer
import app.models.GDPRInfo
import app.models.GPPInfo
import app.models.TCFInfo
import kotlinx.serialization.Serializable

/**
 * Data class for the App Settings
 * @param domainURL Domain URL of your app
 * @param storeURL URL of your app in the app store (App Store or Google Play)
 * @param appCategories List of categories for your app. 
 * @param hasPrivacyPolicy Does your app have a privacy policy
 * @param isPaid is this app a paid app
 * @param appPageURL Your App store product page URL
 * @param useContentOnlyDomain Use content only domain
 */
@Serializable(with = AppSettingsSerializer::class)
data class AppSettings(
    val domainURL: String,
    val storeURL: String,
    val appCategories: List<String>,
    val hasPrivacyPolicy: Boolean,
    val isPaid: Boolean,
    val appPageURL: String,
    val useContentOnlyDomain: Boolean? = null
) {
    /**
     * These internal fields are not constructor parameters, so they are left out of equals,
     * hashCode, copy and toString; two settings differing only here compare equal, and copy()
     * resets them to their defaults.
     */
    internal var appVersion: String? = null
    internal var bundleID: String? = null
    internal var connectionType: ConnectionType? = null
    internal var deviceID: String? = null
    internal var flutterSdkVersion: String? = null
    internal var reactNativeSdkVersion: String? = null
    internal var sdkVersion: String? = null
    internal var usPrivacyString: String? = null

    /**
     * Consent holders start as empty default instances rather than null, so readers need no null
     * check before a value is set.
     */
    internal var cmp: GDPRInfo = GDPRInfo()
    internal var tcf: TCFInfo = TCFInfo()
    internal var gpp: GPPInfo = GPPInfo()
}
