/*
 * Routes incoming URIs and config menu items to app screens through Navigator. The extras overload
 * of handleAppLink first decides whether to hand the URI to the browser; otherwise the Intent
 * overload runs. That overload sends campaign parameters to Firebase and picks a destination: the
 * configured privacy or terms URL, the segments returned by getDeeplinkSegmentByIndex for indices
 * 0 to 2, or a menu item looked up in the AppConfig from getAppConfig. handleMenuItem maps a
 * MenuItem's type to a screen and reports whether it handled it, so callers can fall back to the
 * main activity.
 */
package com.torneren.android.app.application.deeplink

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle

import androidx.appcompat.app.AlertDialog
import androidx.core.os.bundleOf

import com.elnefen.android.hub.androidutils.miscellaneous.LOG_TAG
import com.elnefen.magnumapi.network.model.config.AppConfig
import com.elnefen.magnumapi.network.model.config.MenuItem
import com.elnefen.magnumapi.network.model.config.MenuType
import com.torneren.android.app.activity.HtvWebViewActivity
import com.torneren.android.app.ads_analytics.BrazeAnalytics
import com.torneren.android.app.ads_analytics.firebase.FirebaseAnalyticsManager
import com.torneren.android.app.ads_analytics.firebase.FirebaseEvent
import com.torneren.android.app.application.HTVActivity
import com.torneren.android.app.application.permissions.PermissionsActivity
import com.torneren.android.app.ccpa.CCPAHandler
import com.torneren.android.app.feature_settings.R
import com.torneren.android.app.utils.DataUtils
import com.torneren.android.app.utils.DeeplinkSolver
import com.torneren.android.app.utils.Foreground
import com.torneren.android.app.utils.MenuItemFinder
import com.torneren.android.app.utils.Navigator
import com.torneren.android.app.utils.getCoidFromUriLastPath
import com.torneren.android.app.utils.getDeeplinkSegmentByIndex
import com.torneren.android.app.utils.kotlinextensions.addGETParam
import com.torneren.android.app.utils.kotlinextensions.LOG_TAG as utilsLOG_TAG
import com.torneren.android.app.utils.location.FusedLocationApiHelper

import java.util.Locale

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

import timber.log.Timber

/**
 * Key looked up both in the URI query and in the extras by shouldOpenExternally; a value equal to
 * TRUE_VALUE, ignoring case, sends the link to the browser.
 */
private const val EXTERNAL_OPEN_PARAM = "abExternalOpen"
private const val TRUE_VALUE = "true"

class DeeplinkSolverImpl(private val fusedLocationHelper: FusedLocationApiHelper,
                         private val getAppConfig: () -> AppConfig?, private val firebaseAnalyticsManager: FirebaseAnalyticsManager,
                         private val brazeAnalytics: BrazeAnalytics,
                         private val ccpaHandler: CCPAHandler
) : DeeplinkSolver {
    /**
     * Non-empty first segment is required in every case. After that the URI is accepted when the
     * first segment is one of four keywords, the second is alerts, or the second and third are
     * weather and radar. E.g. segments news, alerts pass, while an empty first segment with alerts
     * second fails.
     */
    override fun isDeeplink(uri: Uri): Boolean {
        val firstSegment = getDeeplinkSegmentByIndex(uri, 0)
        val secondSegment = getDeeplinkSegmentByIndex(uri, 1)
        val thirdSegment = getDeeplinkSegmentByIndex(uri, 2)
        return firstSegment?.isNotEmpty() == true &&
                ("native" == firstSegment ||
                        "content" == firstSegment ||
                        "mainfeed" == firstSegment ||
                        "locationpermission" == firstSegment ||
                        "alerts" == secondSegment ||
                        ("weather" == secondSegment && "radar" == thirdSegment))
    }

    /**
     * Stricter than the weather/radar case in isDeeplink because native must also be the first
     * segment; used only for webview menu items, to decide whether to append the device location.
     */
    private fun isRadarDeeplink(uri: Uri): Boolean {
        val firstSegment = getDeeplinkSegmentByIndex(uri, 0)
        val secondSegment = getDeeplinkSegmentByIndex(uri, 1)
        val thirdSegment = getDeeplinkSegmentByIndex(uri, 2)
        return ("native" == firstSegment &&
                "weather" == secondSegment &&
                "radar" == thirdSegment)
    }

    /**
     * Passes lat and lng from fusedLocationHelper.currentLocation to addGETParam, as
     * Double.toString text such as 40.5 and -74.0; with no known location the url comes back
     * unchanged.
     */
    private fun getRadarGeoLink(url: String): String {
        var radarGeoUrl = url
        val location = fusedLocationHelper.currentLocation
        if (location != null) {
            val latitude = location.latitude.toString()
            val longitude = location.longitude.toString()
            radarGeoUrl = radarGeoUrl.addGETParam("lat", latitude)
            radarGeoUrl = radarGeoUrl.addGETParam("lng", longitude)
        }
        return radarGeoUrl
    }

    /**
     * Reads utm_source, utm_medium and utm_campaign. Unless all three are null or blank, it sends
     * the same bundle as both a CampaignDetails and an AppOpen event; missing values go into the
     * bundle as nulls.
     */
    private fun getCampaignParamsAndSendToFirebase(uri: Uri) {
        val sourceParamName = "utm_source"
        val source = uri.getQueryParameter(sourceParamName)
        val mediumParamName = "utm_medium"
        val medium = uri.getQueryParameter(mediumParamName)
        val campaignParamName = "utm_campaign"
        val campaign = uri.getQueryParameter(campaignParamName)
        // Timber.tag sets a one-time tag for the next Timber call on this thread, so the separate
        // d call below still logs under LOG_TAG.
        Timber.tag(LOG_TAG)
        Timber.d("getCampaignParamsAndSendToFirebase. source:$source - medium:$medium - campaign:$campaign")
        if (source.isNullOrBlank() && medium.isNullOrBlank() && campaign.isNullOrBlank()) {
            Timber.tag(LOG_TAG)
            Timber.d("No campaign parameters available in deeplink.")
            return
        }
        val args = bundleOf(
                "source" to source,
                "medium" to medium,
                "campaign" to campaign
        )
        firebaseAnalyticsManager.sendEvent(FirebaseEvent.CampaignDetails(args))
        firebaseAnalyticsManager.sendEvent(FirebaseEvent.AppOpen(args))
    }

    /**
     * An external-open flag in either the URI or the extras sends a non-null URI to the browser.
     * Otherwise the call goes to the other overload; the cast of null to Intent? picks that
     * overload instead of recursing into this one.
     */
    override fun handleAppLink(context: Context, uri: Uri?, extras: Bundle?) {
        if (shouldOpenExternally(uri, extras) && uri != null) {
            Navigator.launchBrowser(context, uri.toString())
        } else {
            handleAppLink(context, uri, null as Intent?)
        }
    }

    /**
     * The intent is not read here. Without both a URI and a loaded AppConfig the main activity
     * opens; with both, campaign tracking runs before any routing.
     */
    override fun handleAppLink(context: Context, uri: Uri?, intent: Intent?) {
        val appConfig = getAppConfig()
        if (uri != null && appConfig != null) {
            getCampaignParamsAndSendToFirebase(uri)
            val firstSegment = getDeeplinkSegmentByIndex(uri, 0)
            val secondSegment = getDeeplinkSegmentByIndex(uri, 1)
            val thirdSegment = getDeeplinkSegmentByIndex(uri, 2)
            Timber.tag(LOG_TAG)
            Timber.d("push handleAppLink. firstSegment:" + firstSegment + " - secondSegment:" + secondSegment + " - thirdSegment:" + thirdSegment)

            val connectPrivacyUrl = appConfig.connect_privacy_url
            val connectTermsUrl = appConfig.connect_terms_url

            // The first matching branch wins. An exact privacy or terms URL beats segment routing,
            // and a first segment of native beats weather/radar in the second and third segments.
            when {
                // Compares the whole URI string, ignoring case; connect_privacy_url must be
                // non-null, or !! throws before any segment branch is reached.
                uri.toString().equals(connectPrivacyUrl!!, ignoreCase = true) -> {
                    val title = context.getString(R.string.settings_privacy)
                    Navigator.startWebViewActivity(context, title, HtvWebViewActivity.Type.URL, uri.toString())
                }

                uri.toString().equals(connectTermsUrl!!, ignoreCase = true) -> {
                    val title = context.getString(R.string.settings_terms)
                    Navigator.startWebViewActivity(context, title, HtvWebViewActivity.Type.URL, uri.toString())
                }

                "mainfeed" == firstSegment -> {
                    Navigator.startMainActivity(context)
                }

                "content" == firstSegment -> {
                    handleContentDeeplink(context, uri)
                }

                "native" == firstSegment -> {
                    // content-map is the only native route handled directly; every other native
                    // link is matched against the deeplinks of the config menu.
                    if ("content-map" == secondSegment) {
                        Navigator.startUtilityMapActivity(context)
                    } else {
                        findCorrespondingMenuItemAndHandleIt(context, uri, appConfig)
                    }
                }

                "locationpermission" == firstSegment -> {
                    // The returned Job is ignored: the permission prompt runs later on its own and
                    // no screen is started here.
                    askForLocationPermissionsAfterDelay()
                }

                "locationpermission" == secondSegment -> {
                    Navigator.startSevereWeatherAlertsActivity(context, true)
                }

                ("weather" == secondSegment && "radar" == thirdSegment) -> {
                    Navigator.startInteractiveRadar(context, appConfig.menu, null)
                }

                "alerts" == secondSegment -> {
                    Navigator.startWeatherAlertsActivity(context)
                }

                else -> {
                    // Anything unmatched is tried as an article link, for example a web URL
                    // containing article whose last path gives a positive COID.
                    handleContentAppLinks(context, uri, appConfig)
                }
            }
        } else {
            Navigator.startMainActivity(context)
        }
    }

    /**
     * Checks three sources: the URI query abExternalOpen=true in any case, a Boolean true in
     * extras, or a string true in extras. Any exception is logged and treated as false so routing
     * stays in-app; Uri.getQueryParameter, for instance, throws on opaque URIs such as mailto
     * links.
     */
    private fun shouldOpenExternally(uri: Uri?, extras: Bundle?): Boolean {
        return try {
            val uriParam = uri?.getQueryParameter(EXTERNAL_OPEN_PARAM)?.equals(TRUE_VALUE, ignoreCase = true) ?: false
            val extrasParam = extras?.let {
                (it.getBoolean(EXTERNAL_OPEN_PARAM, false)
                        || it.getString(EXTERNAL_OPEN_PARAM)?.equals(TRUE_VALUE, true) == true)
            } ?: false
            Timber.tag(LOG_TAG)
            Timber.d("handleAppLink: fromUri=$uriParam, fromExtras=$extrasParam")
            uriParam || extrasParam
        } catch (e: Exception) {
            Timber.tag(LOG_TAG)
            Timber.d("handleAppLink: Exception checking external flag: ${e.message}")
            false
        }
    }

    /**
     * Lowercases with Locale.US so the lookup string does not depend on the device locale. A null
     * menu item or one handleMenuItem rejects leads to the main activity.
     */
    private fun findCorrespondingMenuItemAndHandleIt(context: Context, uri: Uri, appConfig: AppConfig) {
        val deeplink = uri.toString().lowercase(Locale.US)
        val menuItem = MenuItemFinder.getMenuItemWithMatchingDeeplink(appConfig.menu, deeplink)
        if (!handleMenuItem(context, menuItem)) {
            Navigator.startMainActivity(context)
        }
    }

    /**
     * Returns true once a screen or action has been launched. Returns false for a null item, a
     * null type, a feed without an endpoint, or any MenuType not listed. Search, alerts, closings
     * and alerts_custom items assert text and/or ad_tag with !!, so those fields must be set.
     */
    override fun handleMenuItem(ctx: Context, menu: MenuItem?): Boolean {
        if (menu == null || menu.type == null) {
            Timber.tag(utilsLOG_TAG)
            Timber.e("Null MenuItem or MenuType.")
            return false
        }
        when (menu.type) {
            MenuType.search -> {
                Navigator.startSearchActivity(ctx, menu.text!!, menu.ad_tag!!)
                return true
            }

            MenuType.feed -> {
                // Only the comparison is lowercased: an endpoint of Weather opens the weather
                // screen, while Sports reaches startFeedActivity with its original casing.
                val loweredEndpoint = menu.endpoint?.lowercase()
                // A feed without an endpoint is rejected, which on the native path sends the user
                // to the main activity.
                if (loweredEndpoint == null) {
                    Timber.tag(utilsLOG_TAG)
                    Timber.w("COID-based feeds not yet supported")
                    return false
                }
                if (loweredEndpoint == "weather") {
                    brazeAnalytics.clickedWeatherInNav()
                    Navigator.startWeatherActivity(ctx, menu.ad_tag)
                } else if (loweredEndpoint == "main") {
                    Navigator.startMainActivity(ctx)
                } else {
                    Navigator.startFeedActivity(ctx, menu.endpoint!!, menu.ad_tag)
                }
                return true
            }

            MenuType.settings -> {
                Navigator.startSettingsActivity(ctx)
                return true
            }

            MenuType.alerts -> {
                Navigator.startWeatherAlertsActivity(ctx, menu.text!!, menu.ad_tag!!)
                return true
            }

            MenuType.closings -> {
                Navigator.startClosingsActivity(ctx, menu.text!!, menu.ad_tag!!)
                return true
            }

            MenuType.content -> {
                Navigator.startArticleDetailActivity(ctx, menu.coid)
                return true
            }

            MenuType.alerts_custom -> {
                Navigator.startPushCustomizeActivity(ctx, menu.ad_tag!!)
                return true
            }

            MenuType.ccpa -> {
                ccpaHandler.handleCCPARequest(ctx, menu.endpoint ?: "")
                return true
            }

            MenuType.webview -> {
                // Location parameters are added only when the item's own deeplink is the
                // native/weather/radar path and an endpoint exists; otherwise the endpoint is
                // opened as stored.
                var endpoint = menu.endpoint
                val deeplink = menu.deeplink
                val deeplinkUri = Uri.parse(deeplink ?: "")
                if (isRadarDeeplink(deeplinkUri) && endpoint != null) {
                    brazeAnalytics.checkedRadar()
                    endpoint = getRadarGeoLink(endpoint)
                }
                Navigator.startWebViewActivity(ctx, menu.text, HtvWebViewActivity.Type.URL, endpoint, menu.ad_tag)
                return true
            }

            else -> return false
        }
    }

    /**
     * Opens an article only when the URI text is non-empty and contains article anywhere, and the
     * COID from getCoidFromUriLastPath is positive and differs from push_homescreen_coid. E.g. an
     * article link ending in 123 with home COID 456 opens article 123; with home COID 123 it opens
     * the main screen.
     */
    private fun handleContentAppLinks(context: Context, uri: Uri?, appConfig: AppConfig) {
        uri ?: return
        val coidFromUri = getCoidFromUriLastPath(uri)
        val data = uri.toString()
        Timber.tag(LOG_TAG)
        Timber.d("handleContentAppLinks push. coid:$coidFromUri - data:$data")
        if (data.isNotEmpty() &&
                coidFromUri > 0 &&
                coidFromUri != appConfig.push_homescreen_coid &&
                data.contains("article")
        ) {
            Timber.tag(LOG_TAG)
            Timber.d("handleContentAppLinks push startArticleDetailActivity. coid:$coidFromUri - data:$data")
            Navigator.startArticleDetailActivity(context, coidFromUri)
        } else {
            Timber.tag(LOG_TAG)
            Timber.d("handleContentAppLinks push startMainActivity")
            Navigator.startMainActivity(context)
        }
    }

    /**
     * The second segment must be one of five content types, case-insensitive, and the COID must be
     * positive and differ from the home COID. E.g. segments content, video, 789 open article
     * detail for 789, while content, podcast, 789 open the main screen. Config is read again here,
     * so a null config also falls back to main.
     */
    private fun handleContentDeeplink(context: Context, uri: Uri) {
        val contentType = getDeeplinkSegmentByIndex(uri, 1)
        val coid = getCoidFromUriLastPath(uri)
        val appConfig = getAppConfig()
        val isValidType = setOf("article", "listicle", "gallery", "video", "livevideo").contains(contentType?.lowercase())
        Timber.tag(LOG_TAG)
        Timber.d("handleContentDeeplink. type:$contentType - coid:$coid - appConfig:$appConfig")
        if (contentType?.isNotEmpty() == true &&
                coid > 0 &&
                appConfig != null &&
                coid != appConfig.push_homescreen_coid &&
                isValidType) {
            Navigator.startArticleDetailActivity(context, coid)
        } else {
            Navigator.startMainActivity(context)
        }
    }

    /**
     * Waits 500 ms on GlobalScope, so the work is tied to no lifecycle, then acts only when
     * Foreground has an active activity and the app is in the foreground. On the main thread it
     * shows a dialog if location permission is already held, otherwise it requests it with request
     * code 85 by default. The active activity must then be a PermissionsActivity, or the cast
     * throws.
     */
    private fun askForLocationPermissionsAfterDelay(needeBgPermissionToo: Boolean = false,
                                                    requestCode: Int = 85): Job {
        return GlobalScope.launch {
            delay(500)
            val activeActivity = Foreground.activeActivity ?: return@launch
            if (!Foreground.isForeground) return@launch
            withContext(Dispatchers.Main) {
                if (DataUtils.hasLocationPermission(activeActivity)) {
                    showAlreadyGotPermissionDialog(activeActivity)
                } else {
                    (activeActivity as PermissionsActivity).askForLocationPermissionsWithRationaleIfNeeded(requestCode, needeBgPermissionToo)
                }
            }
        }
    }

    /**
     * A cancelable dialog whose single OK button only dismisses it; like any dialog it must be
     * shown on the main thread, which the caller ensures with Dispatchers.Main.
     */
    internal fun showAlreadyGotPermissionDialog(activeActivity: HTVActivity) {
        AlertDialog.Builder(activeActivity)
                .setTitle(torneren.android.feature_common.R.string.has_permission_dialog_title)
                .setMessage(torneren.android.feature_common.R.string.has_permission_dialog_text)
                .setCancelable(true)
                .setPositiveButton(torneren.android.feature_common.R.string.okay) { dialog, _ -> dialog.dismiss() }
                .create()
                .show()
    }

}
