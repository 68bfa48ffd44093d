/*
 * Holds the SDK's core settings, read by kotlinx.serialization, with a default for every property
 * except the four nested configuration objects. Two properties take their values from the JSON
 * keys "dfpParams" and "dfpTestMode" instead of their Kotlin names. The class is not a data class,
 * so equality, hashing and string output are written by hand below. Those three methods each cover
 * the same 22 constructor properties, so any property added or removed must be changed in all
 * three.
 */
package com.sydalor.core

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Input must contain gamParams, gamTestValues, url and testAds, because they have no defaults and
 * decoding throws without them. Every other key may be left out, and its default is then used.
 */
@Serializable
class CoreConfig(
    @SerialName("dfpParams")
    val gamParams: GAMParameters,
    @SerialName("dfpTestMode")
    val gamTestValues: GAMTest,
    val url: UrlConfiguration,
    val testAds: TestAdConfiguration,
    val timeOnContentActionType: Int = 34,
    val userEngagementActionType: Int = 38,
    val userEngagementTimeDelayMS: Int = 5000,
    val enableErrorReporting: Boolean = true,
    val enableOMTracking: Boolean = true,
    val enableOMTesting: Boolean = false,
    val omServiceUrl: String = "https://s3-us-west-2.amazonaws.com/adserver-sdk/omsdk-v1.js",
    val omVerificationUrl: String = "https://s3-us-west-2.amazonaws.com/adserver-sdk/omid-validation-verification-script-v1-jad.js",
    val enableVAST: Boolean = true,
    val loadJSFormatString: String = "javascript:(function() { var parent = document.getElementsByTagName('head').item(0); var script = document.createElement('script'); script.type = 'text/javascript'; script.src = 'https://loader.adserve.example/serve/load.js'; script.setAttribute('ntv-request-url','%s'); %s script.async = true; parent.appendChild(script) })()",
    val loadJSTrackingAttr: String = "script.setAttribute('data-ntv-sdk','true');",
    val dateFormat: String = "yyyy-MM-dd HH:mm:ss",
    val imageUrlBase: String = "//images.adcdn.example/image/upload/",
    val rtbImageUrlBase: String = "//images.adcdn.example/image/fetch/",
    val adCacheLimit: Int = 2,
    val adCacheTimeout: Long = 3600000L, // 1 hour
    val isiMinWidth: Int = 150,
    val isiHeight: Int = 55
) {
    // Two configs are equal only if all 22 properties match. The four nested objects are compared
    // with their own equals.
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        // This check also returns false for null. The class is final, so no subclass can make the
        // comparison one-sided.
        if (other !is CoreConfig) return false

        // Each comparison returns early on the first difference. Only the speed depends on the
        // order, not the result.
        if (gamParams != other.gamParams) return false
        if (gamTestValues != other.gamTestValues) return false
        if (url != other.url) return false
        if (testAds != other.testAds) return false
        if (timeOnContentActionType != other.timeOnContentActionType) return false
        if (userEngagementActionType != other.userEngagementActionType) return false
        if (userEngagementTimeDelayMS != other.userEngagementTimeDelayMS) return false
        if (enableErrorReporting != other.enableErrorReporting) return false
        if (enableOMTracking != other.enableOMTracking) return false
        if (enableOMTesting != other.enableOMTesting) return false
        if (omServiceUrl != other.omServiceUrl) return false
        if (omVerificationUrl != other.omVerificationUrl) return false
        if (enableVAST != other.enableVAST) return false
        if (loadJSFormatString != other.loadJSFormatString) return false
        if (loadJSTrackingAttr != other.loadJSTrackingAttr) return false
        if (dateFormat != other.dateFormat) return false
        if (imageUrlBase != other.imageUrlBase) return false
        if (rtbImageUrlBase != other.rtbImageUrlBase) return false
        if (adCacheLimit != other.adCacheLimit) return false
        // The timeout is a Long and is compared as a Long, with no narrowing.
        if (adCacheTimeout != other.adCacheTimeout) return false
        if (isiMinWidth != other.isiMinWidth) return false
        if (isiHeight != other.isiHeight) return false

        return true
    }

    // Builds the hash by folding in each property in equals order as result = 31 * result + part.
    // Int overflow simply wraps around. Equal configs always get the same hash because the same
    // properties feed both methods.
    override fun hashCode(): Int {
        var result = gamParams.hashCode()
        result = 31 * result + gamTestValues.hashCode()
        result = 31 * result + url.hashCode()
        result = 31 * result + testAds.hashCode()
        // Int properties are added as they are. For example, with a running result of 2, the
        // default 34 gives 31 * 2 + 34 = 96.
        result = 31 * result + timeOnContentActionType
        result = 31 * result + userEngagementActionType
        result = 31 * result + userEngagementTimeDelayMS
        result = 31 * result + enableErrorReporting.hashCode()
        result = 31 * result + enableOMTracking.hashCode()
        result = 31 * result + enableOMTesting.hashCode()
        result = 31 * result + omServiceUrl.hashCode()
        result = 31 * result + omVerificationUrl.hashCode()
        result = 31 * result + enableVAST.hashCode()
        result = 31 * result + loadJSFormatString.hashCode()
        result = 31 * result + loadJSTrackingAttr.hashCode()
        result = 31 * result + dateFormat.hashCode()
        result = 31 * result + imageUrlBase.hashCode()
        result = 31 * result + rtbImageUrlBase.hashCode()
        result = 31 * result + adCacheLimit
        // A Long hash XORs its upper and lower 32 bits. The default 3600000 fits in the lower
        // half, so it hashes to 3600000.
        result = 31 * result + adCacheTimeout.hashCode()
        result = 31 * result + isiMinWidth
        result = 31 * result + isiHeight
        return result
    }

    override fun toString(): String {
        // Lists every property, including the long script strings and the nested objects' own
        // toString output, so the result can be very long.
        return "CoreConfig(gamParams=$gamParams, gamTestValues=$gamTestValues, url=$url, testAds=$testAds, timeOnContentActionType=$timeOnContentActionType, userEngagementActionType=$userEngagementActionType, userEngagementTimeDelayMS=$userEngagementTimeDelayMS, enableErrorReporting=$enableErrorReporting, enableOMTracking=$enableOMTracking, enableOMTesting=$enableOMTesting, omServiceUrl=$omServiceUrl, omVerificationUrl=$omVerificationUrl, enableVAST=$enableVAST, loadJSFormatString=$loadJSFormatString, loadJSTrackingAttr=$loadJSTrackingAttr, dateFormat=$dateFormat, imageUrlBase=$imageUrlBase, rtbImageUrlBase=$rtbImageUrlBase, adCacheLimit=$adCacheLimit, adCacheTimeout=$adCacheTimeout, isiMinWidth=$isiMinWidth, isiHeight=$isiHeight)"
    }
}
