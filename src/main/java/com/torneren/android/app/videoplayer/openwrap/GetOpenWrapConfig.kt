/*
 * Turns the prebid node of the current app config into an OpenWrapConfig, or into a Left holding
 * an IllegalStateException when the config or its prebid node is null or when header bidding is
 * not set to the OpenWrap mode.
 */
package com.torneren.android.app.videoplayer.openwrap

import com.elnefen.android.hub.Either
import com.elnefen.android.hub.androidutils.miscellaneous.LOG_TAG
import com.elnefen.magnumapi.network.model.config.AppConfig
import com.torneren.android.app.application.appconfig.AppConfigManager
import timber.log.Timber

class GetOpenWrapConfig(
    private val appConfigManager: AppConfigManager,
) {
    fun execute(): Either<Throwable, OpenWrapConfig> {
        val appConfig = appConfigManager.appConfig ?: return Either.Left(
            IllegalStateException("Could not get OpenWrap request params because appconfig is null!"),
        )
        val prebid = appConfig.prebid ?: return Either.Left(
            IllegalStateException("Could not get OpenWrap request params because appconfig.prebid node is null!"),
        )

        return if (shouldUseOpenWrapPrebid(prebid)) {
            // Missing text fields become empty strings, and a profile id that is null or not an
            // integer becomes 0; for example "12a" gives 0 while "345" gives 345.
            val requestParams = OpenWrapConfig(
                publisherId = prebid.openwrap_publisherid.orEmpty(),
                profileId = prebid.openwrap_profileid_video?.toIntOrNull() ?: 0,
                adUnitId = prebid.android_openwrap_adunit_video.orEmpty(),
                adSize = AD_SIZE,
                appStoreUrl = prebid.core_android_appstoreurl.orEmpty(),
            ).also { Timber.tag(LOG_TAG).d("openWrapConfig: $it") }

            Either.Right(requestParams)
        } else {
            Either.Left(IllegalStateException("OpenWrap prebid is disabled in Magnum."))
        }
    }

    /**
     * This is an exact, case-sensitive match, so any other value or a null field disables
     * OpenWrap.
     */
    private fun shouldUseOpenWrapPrebid(prebid: AppConfig.Prebid): Boolean = prebid.ima_header_bidding == "openWrapAndAmazon"

    companion object {
        /**
         * Width first, then height; the fetcher passes first and second in that order to
         * POWAdSize.
         */
        private val AD_SIZE = Pair(640, 480)
    }
}
