/*
 * Reads the device advertising ID, stores it on the player, then either reports a lost connection
 * or starts the player load. When offline, the current config is cached and the listener is told
 * on the main looper that the connection is down. When online, an early init signal is sent to an
 * endpoint built from the player and customer IDs on a dedicated thread. Work is also posted to
 * the web view to fill the app settings from package info and IAB consent values in the default
 * shared preferences, serialize the config and load the player HTML. savedString must be written
 * before that posted step reads it as the device ID.
 */
package player.internal

import android.os.Handler
import android.os.HandlerThread
import android.os.Looper
import android.preference.PreferenceManager
import app.models.PlayerType
import com.quadator.connatixplayersdk.external.models.ConnatixSDKInfo
import com.quadator.connatixplayersdk.external.models.ElementsConfig
import com.quadator.connatixplayersdk.external.models.PlayspaceConfig
import com.google.android.gms.ads.identifier.AdvertisingIdClient
import java.net.MalformedURLException
import java.net.URL
import kotlinx.serialization.json.Json

class AdvertisingIdTask(val player: BasePlayerView, val initThread: HandlerThread): Runnable {

    override fun run() {
        val applicationContext = player.context.applicationContext
        var advertisingId: String

        try {
            // getAdvertisingIdInfo is a blocking Play services call. A null id becomes an empty
            // string, and any exception falls through to the catch, so advertisingId is always
            // assigned.
            advertisingId = AdvertisingIdClient.getAdvertisingIdInfo(applicationContext).id.orEmpty()
            // The all-zero ID is stored as the same empty value that a failed lookup produces.
            if (advertisingId == "00000000-0000-0000-0000-000000000000") {
                advertisingId = ""
            }
        }
        catch (ex: Exception) {
            Logger.log(LogLevel.ERROR, "InternalConnatixPlayer", "Could not get advertising ID: ${ex.message}")
            advertisingId = ""
        }

        // populateAppSettings later copies this into appSettings.deviceID, so it is set on both
        // the offline and online paths.
        player.savedString = advertisingId

        if (!player.isNetworkConnected()) {
            // On the offline path nothing is loaded. The config is kept in cachedPlayerConfig, and
            // the listener callback is posted to the main looper rather than called from this
            // thread.
            player.cachedPlayerConfig = player.config
            Handler(Looper.getMainLooper()).post { notifyConnectionLost(player) }
            return
        }

        val playerId = player.config.playerId
        val customerId = player.config.customerId
        // A null setting counts as false, which selects the standard init URL.
        val contentOnlyDomain = player.config.appSettings.useContentOnlyDomain ?: false

        var endpoint = ConnatixSDKInfo.initSignalUrl
        if (contentOnlyDomain) {
            endpoint = ConnatixSDKInfo.contentOnlyInitSignalUrl
        }
        // For example, playerId "p1" and customerId "c9" give "<base>?token=p1&cid=c9". The values
        // are appended as they are, without URL encoding.
        endpoint += "?token=$playerId&cid=$customerId"

        try {
            val url = URL(endpoint)
            val initInteractionThread = HandlerThread("EarliestPlayerInitThread")
            initInteractionThread.start()
            // The signaler runs on its own started thread and is handed that thread along with the
            // URL.
            Handler(initInteractionThread.looper).post(EarliestInitSignaler(url, initInteractionThread))
        }
        catch (e: MalformedURLException) {
            // The URL always starts with a fixed https prefix, so this exception is swallowed.
        }

        // This runs on the web view's thread after this task has stored the advertising ID. It
        // does the package lookup, the preference reads and the HTML load.
        player.playerWebView.post { populateAppSettings(player) }

        initThread.quit()
    }

    companion object {
        private fun populateAppSettings(player: BasePlayerView) {
            val player_config = player.config
            val sharedPreference = PreferenceManager.getDefaultSharedPreferences(player.context)
            val pkgManager = player.context.packageManager
            // Only the versionName is taken from getPackageInfo.
            val appVersion = pkgManager.getPackageInfo(player.context.packageName, 0).versionName

            player_config.appSettings.apply {
                // An explicitly set bundleId takes precedence over the app's own package name.
                bundleID = player.bundleId ?: player.context.packageName
                deviceID = player.savedString
                this.appVersion = appVersion
                sdkVersion = ConnatixSDKInfo.sdkVersion
                reactNativeSdkVersion = sharedPreference.getString("CnxReactNativeSdkVersion", null)
                flutterSdkVersion = sharedPreference.getString("CnxFlutterSdkVersion", null)
                connectionType = player.contextHolder.getConnectionType()
                usPrivacyString = sharedPreference.getString("IABUSPrivacy_String", null)

                cmp.cmpPresent = sharedPreference.getBoolean("IABConsent_CMPPresent", false)
                cmp.subjectToGDPR = sharedPreference.getString("IABConsent_SubjectToGDPR", null)
                cmp.consentString = sharedPreference.getString("IABConsent_ConsentString", null)
                cmp.parsedPurposeConsents = sharedPreference.getString("IABConsent_ParsedPurposeConsents", null)
                cmp.parsedVendorConsents = sharedPreference.getString("IABConsent_ParsedVendorConsents", null)

                tcf.tcString = sharedPreference.getString("IABTCF_TCString", null)
                tcf.vendorConsents = sharedPreference.getString("IABTCF_VendorConsents", null)
                tcf.vendorLegitimateInterests = sharedPreference.getString("IABTCF_VendorLegitimateInterests", null)
                tcf.purposeConsents = sharedPreference.getString("IABTCF_PurposeConsents", null)
                tcf.purposeLegitimateInterests = sharedPreference.getString("IABTCF_PurposeLegitimateInterests", null)
                tcf.specialFeaturesOptIns = sharedPreference.getString("IABTCF_SpecialFeaturesOptIns", null)

                gpp.gppString = sharedPreference.getString("IABGPP_HDR_GppString", null)

                sharedPreference.getString("IABGPP_GppSID", null)?.let {
                    // The ID list is reformatted from underscore-separated to a compact bracketed
                    // list. For example, "2_6" becomes [2, 6], then "[2, 6]", then "[2,6]".
                    // Non-numeric parts are dropped, so "2_x" gives "[2]".
                    gpp.gppSid = it.split("_").mapNotNull { idStr -> idStr.toIntOrNull() }.toString().replace(" ", "")
                }
            }

            // Each branch uses its own config type's serializer. A config that is neither type
            // gets its settings filled but loads no HTML.
            when (player_config) {
                is ElementsConfig -> {
                    val configString = Json.encodeToString(ElementsConfig.serializer(), player_config)
                    player.loadPlayerHtml(
                        PlayerType.ELEMENTS,
                        configString,
                        player_config.customerId,
                        player_config.playerId,
                        player_config.appSettings.useContentOnlyDomain ?: false
                    )
                }
                is PlayspaceConfig -> {
                    val configString = Json.encodeToString(PlayspaceConfig.serializer(), player_config)
                    player.loadPlayerHtml(
                        PlayerType.PLAYSPACE,
                        configString,
                        player_config.customerId,
                        player_config.playerId,
                        player_config.appSettings.useContentOnlyDomain ?: false
                    )
                }
            }
        }

        private fun notifyConnectionLost(player: BasePlayerView) {
            // If the weak reference is cleared or no listener is set, nothing is notified.
            player.weakListener?.get()?.let { listener ->
                listener.onConnectionChange(false)
            }
        }
    }
}
