/*
 * Picks which ad loader to build from the header-bidding mode in the app config, and keeps the
 * OpenWrap publisher, profile, ad unit and store URL taken from that config.
 * updateOpenWrapConfigurationValues fills the cached fields that getAdLoader and getOpenWrapInfo
 * read, so it has to run first. Until then, getAdLoader falls back to the Amazon-only loader, and
 * getOpenWrapInfo throws NumberFormatException because the empty profile id can't be parsed.
 */
package com.torneren.android.app.ads_analytics

import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.AdSize
import com.elnefen.android.hub.androidutils.miscellaneous.LOG_TAG
import com.elnefen.magnumapi.network.model.data.Meta
import com.torneren.android.app.application.HTVActivity
import com.torneren.android.app.application.appconfig.AppConfigManager
import com.pubmatic.sdk.common.OpenWrapSDK
import com.pubmatic.sdk.common.POBAdSize
import com.pubmatic.sdk.common.models.POBApplicationInfo
import com.pubmatic.sdk.openwrap.banner.POBBannerView
import java.net.MalformedURLException
import java.net.URL
import java.util.Locale
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import timber.log.Timber

/**
 * Single shared instance reached through the companion's instance, since the constructor is
 * private.
 */
class AdLoaderManager private constructor() : KoinComponent {

    private val appConfigManager : AppConfigManager by inject()
    /**
     * These cached values start empty. An update only overwrites them with a non-empty new value,
     * so a config that drops a key keeps the last value seen.
     */
    private var appStoreUrl = ""
    private var publisherId: String = ""
    private var profileId: String = ""
    private var adUnitId: String = ""
    private var gamHeaderBidding: String = ""

    fun getAdLoader(
        activity: HTVActivity,
        adSizes: Array<AdSize>,
        meta: Meta? = null,
        pos: String,
        pgType: String,
        coid: String? = null,
        adListener: AdListener? = null,
        openWrapAdListener : POBBannerView.POBBannerViewListener? =  null,
        feedType : String = "",
    ): AdLoader {
        // Both sides are lowercased with Locale.US, so the match ignores case. For example,
        // "OPENWRAPANDAMAZON" picks the second branch. Any other value, including the initial
        // empty string, takes the else branch.
        when (gamHeaderBidding.lowercase(Locale.US)) {
            "openWrapAdaptiveAndAmazon".lowercase(Locale.US) -> {
                Timber.tag(LOG_TAG).d("using openWrapAdaptiveAndAmazon bidding")
                // The adaptive branch passes patched GAM sizes together with POB sizes built from
                // the original array, and is the only branch that forwards feedType. The OpenWrap
                // branches use openWrapAdListener and ignore adListener.
                val patchedAdSizes = convertAdSizeArrayToAdaptiveAdSizeArray(adSizes)
                val pobAdSizes: Array<POBAdSize> = convertAdSizeArrayToPOBAdSizeArray(adSizes)
                return AdLoaderOpenWrapAdaptive(activity, patchedAdSizes, pobAdSizes, meta, pos, pgType, coid, openWrapAdListener, feedType)
            }
            "openWrapAndAmazon".lowercase(Locale.US) -> {
                Timber.tag(LOG_TAG).d("using openWrapAndAmazon bidding")
                val pobAdSizes: Array<POBAdSize> = convertAdSizeArrayToPOBAdSizeArray(adSizes)
                return AdLoaderOpenWrapAmazon(activity, adSizes, pobAdSizes, meta, pos, pgType, coid, openWrapAdListener)
            }
            else -> {
                Timber.tag(LOG_TAG).d("using AdLoaderAmazon bidding. No openwrap")
                // Only this branch uses adListener.
                return AdLoaderAmazon(activity, adSizes, meta, pos, pgType, coid, adListener)
            }
        }
    }

    fun getOpenWrapInfo() : OpenWrapInfo {
        // profileId must hold a decimal integer here, for example "1234" gives 1234. An empty or
        // non-numeric value makes toInt throw.
        return OpenWrapInfo(
            publisherId,
            profileId.toInt(),
            adUnitId
        )
    }

    fun setOpenWrapLogLevel( isDebug : Boolean) {
        if(isDebug) {
            Timber.tag(LOG_TAG).d("OpenWrap setLogLevel to All")
            OpenWrapSDK.setLogLevel(OpenWrapSDK.LogLevel.All)
        } else {
            Timber.tag(LOG_TAG).d("OpenWrap setLogLevel to Info")
            OpenWrapSDK.setLogLevel(OpenWrapSDK.LogLevel.Info)
        }
    }

    fun updateOpenWrapConfigurationValues() {
        Timber.tag(LOG_TAG).d("OpenWrap updateOpenWrapConfigurationValues")
        val newAppStoreUrl = appConfigManager.appConfig?.prebid?.core_android_appstoreurl ?: ""
        val newPublisherId = appConfigManager.appConfig?.prebid?.openwrap_publisherid ?: ""
        val newProfileId = appConfigManager.appConfig?.prebid?.openwrap_profileid ?: ""
        val newAdUnitId = appConfigManager.appConfig?.prebid?.android_openwrap_adprefix ?: ""
        val newGamHeaderBidding = appConfigManager.appConfig?.prebid?.gam_header_bidding ?: ""

        // The SDK application info is rebuilt only when the store URL changes.
        if(newAppStoreUrl.isNotEmpty() && newAppStoreUrl != appStoreUrl) {
            // The URL is stored before it is parsed. A malformed URL is therefore not tried again
            // on later updates unless the config value changes.
            appStoreUrl = newAppStoreUrl
            val pobApplicationInfo = POBApplicationInfo()
            try {
                pobApplicationInfo.storeURL = URL(appStoreUrl)
                OpenWrapSDK.setApplicationInfo(pobApplicationInfo)
            } catch (e: MalformedURLException) {
                // Only a warning is logged, without the exception. The SDK keeps whatever
                // application info it had before.
                Timber.tag(LOG_TAG).w(null as Throwable?, "OpenWrap playstore url error")
            }
        }

        if(newPublisherId.isNotEmpty() && newPublisherId != publisherId) {
            publisherId = newPublisherId
        }

        if(newProfileId.isNotEmpty() && newProfileId != profileId) {
            profileId = newProfileId
        }

        if(newAdUnitId.isNotEmpty() && newAdUnitId != adUnitId) {
            adUnitId = newAdUnitId
        }

        if(newGamHeaderBidding.isNotEmpty() && newGamHeaderBidding != gamHeaderBidding) {
            gamHeaderBidding = newGamHeaderBidding
        }
    }

    companion object {
        /**
         * JvmStatic exposes instance as a static getter to Java callers.
         */
        @JvmStatic
        val instance: AdLoaderManager = AdLoaderManager()
    }
}
