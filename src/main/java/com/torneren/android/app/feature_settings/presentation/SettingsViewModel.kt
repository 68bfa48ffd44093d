/*
 * Backs the settings screen: onScreenWentToForeground loads the screen config and publishes a
 * SettingsViewState, and each click handler either calls a use case or posts a SettingsScreenEvent
 * for the view to act on. The config sits in a lateinit field, so that method must run before any
 * handler that reads it, or the access throws. Eight taps on the version label step the API mode
 * through prod, stage, qa and feature. The feature step first asks for a domain in a dialog, and
 * configureApi applies it afterwards. Every applied mode change refreshes the view state, so the
 * server label follows the current mode.
 */
package com.torneren.android.app.feature_settings.presentation

import android.content.Context

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData

import com.elnefen.android.hub.androidutils.miscellaneous.LOG_TAG
import com.torneren.android.app.application.GetAppInformation
import com.torneren.android.app.application.HTVViewModel
import com.torneren.android.app.ccpa.CCPAHandler
import com.torneren.android.app.consent.ZennonexToggleConfig
import com.torneren.android.app.data.ApiModeStore
import com.torneren.android.app.domain.SetApiMode
import com.torneren.android.app.feature_settings.domain.GetBugReportEmailInfo
import com.torneren.android.app.feature_settings.domain.GetSendTipsEmailInfo
import com.torneren.android.app.feature_settings.domain.GetSettingsScreenConfig
import com.torneren.android.app.feature_settings.domain.models.SettingsScreenConfig
import com.elnefen.android.hub.CoroutineDispatcherProvider
import com.elnefen.android.hub.androidutils.livedata.SingleLiveEvent
import com.torneren.android.feature_article_details.domain.SetAutoplayVideos

import kotlinx.coroutines.launch

import timber.log.Timber

class SettingsViewModel(
    dispatchers: CoroutineDispatcherProvider,
    private val apiModeStore: ApiModeStore,
    private val setApiMode: SetApiMode,
    private val getSettingsConfig: GetSettingsScreenConfig,
    private val getBugReportEmailInfo: GetBugReportEmailInfo,
    private val getSendTipsEmailInfo: GetSendTipsEmailInfo,
    private val setAutoplayVideos: SetAutoplayVideos,
    private val getAppInformation: GetAppInformation,
    private val ccpaHandler: CCPAHandler,
    private val zennonexToggleConfig: ZennonexToggleConfig
) : HTVViewModel(dispatchers) {

    /**
     * Set only in onScreenWentToForeground, and every handler that reads it depends on that call
     * having happened first.
     */
    private lateinit var settingsScreenConfig: SettingsScreenConfig

    private val mutableViewState: MutableLiveData<SettingsViewState> = MutableLiveData()
    val viewState: LiveData<SettingsViewState> = mutableViewState
    val events: SingleLiveEvent<SettingsScreenEvent> = SingleLiveEvent()

    /**
     * Counts version-label taps toward the mode switch, and is reset on each return to the
     * foreground and after every eighth tap.
     */
    private var appVersionClickCount: Int = 0

    fun onScreenWentToForeground() {
        appVersionClickCount = 0
        settingsScreenConfig = getSettingsConfig.execute()
        updateViewState()
    }

    private fun updateViewState() {
        val state = SettingsViewState(
            stationPhoneNumber = settingsScreenConfig.stationPhoneNumber,
            serverLabelText = getServerModeLabel(),
            versionLabelText = getAppInformation.execute().appVersionName,
            ccpaText = settingsScreenConfig.ccpaText
        )
        // postValue hands the state to LiveData for delivery on the main thread, so this may be
        // called from a background thread.
        mutableViewState.postValue(state)
    }

    private fun getServerModeLabel(): String {
        val mode = apiModeStore.apiMode
        // Production gives an empty label, so the server label only shows text in non-production
        // modes.
        return if (mode == "prod") "" else mode
    }

    fun callStationClicked() {
        events.postValue(SettingsScreenEvent.DialNumber(phoneNumber = settingsScreenConfig.stationPhoneNumber))
    }

    fun pushConfigsButtonClicked() {
        events.postValue(SettingsScreenEvent.OpenPushConfigScreen)
    }

    fun reportBugsClicked() {
        val emailDraft = getBugReportEmailInfo.execute()
        events.postValue(SettingsScreenEvent.SendBugReportEmail(emailDraft = emailDraft))
    }

    fun sendTipsButtonClicked() {
        val emailDraft = getSendTipsEmailInfo.execute()
        events.postValue(SettingsScreenEvent.SendTipEmail(emailDraft = emailDraft))
    }

    fun privacyPolicyButtonClicked() {
        events.postValue(SettingsScreenEvent.LaunchExternalBrowser(settingsScreenConfig.privacyPolicyUrl))
    }

    fun termsAndConditionsButtonClicked() {
        events.postValue(SettingsScreenEvent.LaunchExternalBrowser(settingsScreenConfig.termsAndConditionsUrl))
    }
    
    /**
     * Without an activity context, or with the Zennonex toggle off, the URL goes to an external
     * browser.
     */
    fun ccpaButtonClicked(activityContext: Context? = null) {
        if (zennonexToggleConfig.isToggleEnabledForZennonex && activityContext != null) {
            // Let the CCPA handler process the request in-app
            ccpaHandler.handleCCPARequest(activityContext, settingsScreenConfig.ccpaUrl)
        } else {
            // Otherwise open the CCPA page in an external browser
            events.postValue(SettingsScreenEvent.LaunchExternalBrowser(settingsScreenConfig.ccpaUrl))
        }
    }

    fun onVideoAutoplayToggled(enabled: Boolean) {
        setAutoplayVideos.execute(enabled)
    }

    fun onArticleHistoryButtonClicked() {
        events.postValue(SettingsScreenEvent.OpenArticleHistoryTestScreen)
    }

    fun onServerLabelLongClicked() {
        // The long press only reopens the domain dialog while already in feature mode, and does
        // nothing in other modes.
        if (apiModeStore.apiMode == "feature") {
            events.postValue(SettingsScreenEvent.OpenFeatureEnvInputDialog(apiModeStore.featureDomain))
        }
    }

    fun onInputtedFeatureUrlInDialog(serverUrl: String) {
        // Stored first, so the new domain is already in apiModeStore when configureApi switches to
        // feature mode.
        apiModeStore.featureDomain = serverUrl
        launch(dispatchers.ui) {
            configureApi("feature")
        }
    }

    fun onAppVersionLabelClicked() {
        appVersionClickCount++
        if (appVersionClickCount < 8) return
        appVersionClickCount = 0

        val newMode = getNextApiMode()
        // From qa the next mode is feature, which is not applied here but waits for the dialog to
        // return a domain.
        if (newMode == "feature") {
            events.postValue(SettingsScreenEvent.OpenFeatureEnvInputDialog(apiModeStore.featureDomain))
        } else {
            configureApi(newMode)
        }
    }

    private fun getNextApiMode(): String {
        return when (val current = apiModeStore.apiMode) {
            "prod" -> "stage"
            "stage" -> "qa"
            "qa" -> "feature"
            "feature" -> "prod"
            else -> {
                Timber.tag(LOG_TAG).w(Exception("Invalid API mode: $current"), "error getting api mode")
                "prod"
            }
        }
    }

    private fun configureApi(newApiMode: String) {
        // The old mode is read before setApiMode so the two can be compared. Re-entering feature
        // mode with a new domain refreshes the view but shows no toast.
        val mode = apiModeStore.apiMode
        setApiMode.execute(newApiMode)
        updateViewState()
        if (mode != newApiMode) {
            events.postValue(SettingsScreenEvent.ShowToast("Enabled $newApiMode mode."))
        }
    }

}
