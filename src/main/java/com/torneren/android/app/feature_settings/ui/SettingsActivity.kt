/*
 * Runs the settings screen: it inflates the layout, wires its buttons and labels to
 * SettingsViewModel, and carries out what the view model sends back. Clicks go one way as
 * view-model calls, and results come back through doOnChange on viewState, which holds labels and
 * visibility, and on events, which are one-off actions such as toasts, dialer, email, browser,
 * dialogs and navigation. Ad and analytics metadata must be set in onCreate before the ad
 * container check reads it. A touch-exploration listener, added in onCreate and removed in
 * onDestroy, works with onResume to swap the version label between its plain and easter-egg forms
 * whenever a screen reader turns on or off.
 */
package com.torneren.android.app.feature_settings.ui

import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.view.MenuItem
import android.view.View
import android.view.accessibility.AccessibilityManager
import androidx.annotation.RequiresApi
import androidx.appcompat.app.AlertDialog
import com.elnefen.magnumapi.network.model.data.Meta
import com.torneren.android.app.activity.HTVMainAppbarActivity
import com.torneren.android.app.consent.ZennonexManager
import com.torneren.android.app.feature_settings.R
import com.torneren.android.app.feature_settings.databinding.ActivitySettingsBinding
import com.torneren.android.app.feature_settings.databinding.LayoutFeatureSwitcherBinding
import com.torneren.android.app.feature_settings.domain.models.EmailDraft
import com.torneren.android.app.feature_settings.presentation.SettingsScreenEvent
import com.torneren.android.app.feature_settings.presentation.SettingsViewModel
import com.torneren.android.app.feature_settings.presentation.SettingsViewState
import com.torneren.android.app.utils.browse
import com.torneren.android.app.utils.doOnChange
import com.torneren.android.app.utils.email
import com.torneren.android.app.utils.kotlinextensions.LOG_TAG
import com.torneren.android.app.utils.kotlinextensions.isScreenReaderEnabled
import com.elnefen.android.hub.androidutils.miscellaneous.setVisible
import com.torneren.android.app.utils.span.getUnderlinedSpannable
import com.torneren.android.feature_article_details.domain.ArticleDetailSettings
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.viewModel
import timber.log.Timber

internal class SettingsActivity : HTVMainAppbarActivity() {

  private val articleDetailsSettings: ArticleDetailSettings by inject()
  private val zennonexManager: ZennonexManager by inject()

  private val viewModel: SettingsViewModel by viewModel()

  private lateinit var binding: ActivitySettingsBinding

  /**
   * Reset to zero in onStart each time the screen comes back to the foreground.
   */
  private var appVersionClickCount: Int = 0

  override val appbarId = R.id.settingsAppbar
  override val actionbarTrayId: Int? = null
  override val mobileAdhesionAdContainerId = R.id.ad_frag_container
  override val shouldHaveCCPAButton = false

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)

    // The lateinit binding must be assigned before anything else runs, because populateViews, the
    // click listeners and the touch-exploration listener all dereference it.
    binding = ActivitySettingsBinding.inflate(layoutInflater)
    setContentView(binding.root)

    handleTopAndBottomInsets(binding.root)
    zennonexManager.initializeZennonexInstance(supportFragmentManager, this)

    setupAppbar(
      false,
      true,
      getString(torneren.android.feature_common.R.string.settings_appbar_title)
    )

    binding.populateViews()
    binding.setClickListeners()
    // setupMeta must run before the ad_cat check below; it fills ad_cat, so unless meta is changed
    // in between, the else branch shows the adhesion ad.
    setupMeta()
    sendScreenViewAnalytics()

    if (meta?.ad_cat.isNullOrBlank()) {
      binding.adFragContainer.visibility = View.GONE
    } else {
      binding.adFragContainer.visibility = View.VISIBLE
      setupMobileAdhesionAd()
    }

    // The observers are attached only after the views are populated, so the first emitted state
    // renders onto views that are already bound.
    doOnChange(viewModel.viewState) { onViewStateChanged(it) }
    doOnChange(viewModel.events) { handleEvent(it) }
    accessibilityManager?.addTouchExplorationStateChangeListener(onTalkbackToggledListener)
  }

  /**
   * The getter fetches the service again on every access; the safe cast gives null when the
   * service is not an AccessibilityManager, and the ?. calls then do nothing.
   */
  @get:RequiresApi(Build.VERSION_CODES.KITKAT)
  private val accessibilityManager: AccessibilityManager?
    get() =
      getSystemService(Context.ACCESSIBILITY_SERVICE) as? AccessibilityManager

  /**
   * Fires when touch exploration is toggled while the screen is alive. It only reads binding after
   * registration in onCreate, by which point binding is set.
   */
  private val onTalkbackToggledListener =
    AccessibilityManager.TouchExplorationStateChangeListener { isEnabled ->
      Timber.tag(LOG_TAG).d("Touch exploration toggled: $isEnabled")

      binding.enableOrDisableEasterEgg()
    }

  override fun onStart() {
    super.onStart()

    appVersionClickCount = 0
    viewModel.onScreenWentToForeground()
  }

  override fun onResume() {
    super.onResume()
    // Re-checks on resume, since the screen-reader state may have changed while the listener could
    // not update the views.
    binding.enableOrDisableEasterEgg()
  }

  override fun onBackPressed() {
    super.onBackPressed()

    finish()
  }

  override fun onDestroy() {
    accessibilityManager?.removeTouchExplorationStateChangeListener(onTalkbackToggledListener)

    super.onDestroy()
  }

  override fun onOptionsItemSelected(item: MenuItem): Boolean {
    // The up arrow closes the screen, and the item is still passed to super.
    if (item.itemId == android.R.id.home) {
      finish()
    }

    return super.onOptionsItemSelected(item)
  }

  private fun onViewStateChanged(viewState: SettingsViewState) {
    with(binding) {
      // A blank number hides the call button; its text is still set with the blank number either
      // way.
      val isStationNumberEmpty = viewState.stationPhoneNumber.isBlank()
      callStationBt.setVisible(!isStationNumberEmpty)

      callStationBt.text =
        getString(R.string.settings_btn_call_station, viewState.stationPhoneNumber)

      serverValueTv.text = viewState.serverLabelText

      // INVISIBLE rather than GONE keeps the label's space in the layout, so nearby views do not
      // move when the server text is empty.
      val invisibleState =
        if (viewState.serverLabelText.isBlank()) View.INVISIBLE else View.VISIBLE
      serverValueTv.visibility = invisibleState

      // Both version labels get the same text, so whichever one enableOrDisableEasterEgg shows is
      // up to date.
      val version = getString(R.string.settings_version, viewState.versionLabelText)
      versionLabelTv.text = version
      versionLabelWithoutEasterEggTv.text = version

      val ccpaText = viewState.ccpaText
      ccpaTv.setVisible(ccpaText.isNotBlank())
      ccpaTv.text = ccpaText.getUnderlinedSpannable()
    }
  }

  private fun handleEvent(event: SettingsScreenEvent) {
    // The view model decides what happens, and each event maps to exactly one side effect here.
    when (event) {
      is SettingsScreenEvent.ShowToast -> showHtvToast(event.message)
      is SettingsScreenEvent.DialNumber -> navigator.openPhoneDialer(this, event.phoneNumber)
      is SettingsScreenEvent.SendBugReportEmail -> sendBugReportEmail(event.emailDraft)
      is SettingsScreenEvent.SendTipEmail -> sendTipsEmail(event.emailDraft)
      is SettingsScreenEvent.LaunchExternalBrowser -> browse(event.url)
      is SettingsScreenEvent.OpenFeatureEnvInputDialog -> showFeatureDialog(event.featureDomain)
      SettingsScreenEvent.OpenPushConfigScreen -> navigator.startPushSettingsActivity(this)
      SettingsScreenEvent.OpenArticleHistoryTestScreen ->
        navigator.startArticleHistoryTestActivity(this)
    }
  }

  private fun ActivitySettingsBinding.populateViews() {
    privacyTv.text = getString(R.string.settings_privacy).getUnderlinedSpannable()
    conditionsTv.text = getString(R.string.settings_terms).getUnderlinedSpannable()
    // This runs before setClickListeners, so setting isChecked here does not fire
    // onVideoAutoplayToggled.
    autoplaySwitch.isChecked = articleDetailsSettings.isAutoplayVideoEnabled
  }

  /**
   * The same "utility/settings" value serves as ad category, ad tag and analytics screen name, and
   * dataType "channel" is reused by the email analytics calls.
   */
  private fun setupMeta() {
    this.meta = Meta().apply {
      ad_cat = "utility/settings"
      ad_dfp_tagV2 = "utility/settings"
      analytics_screenname = "utility/settings"
    }

    dataType = "channel"
  }

  private fun ActivitySettingsBinding.setClickListeners() {
    configPushBt.setOnClickListener { viewModel.pushConfigsButtonClicked() }
    sendBugsBt.setOnClickListener { viewModel.reportBugsClicked() }
    callStationBt.setOnClickListener { viewModel.callStationClicked() }
    sendTipsBt.setOnClickListener { viewModel.sendTipsButtonClicked() }
    privacyTv.setOnClickListener { viewModel.privacyPolicyButtonClicked() }
    conditionsTv.setOnClickListener { viewModel.termsAndConditionsButtonClicked() }
    ccpaTv.setOnClickListener { viewModel.ccpaButtonClicked(this@SettingsActivity) }
    autoplaySwitch.setOnCheckedChangeListener { _, isChecked ->
      viewModel.onVideoAutoplayToggled(isChecked)
    }

    // Returning true consumes the long press, so no click follows it.
    serverValueTv.setOnLongClickListener {
      viewModel.onServerLabelLongClicked()
      true
    }

    // The same label takes a long press for the local debug dialog and a short click for the view
    // model.
    versionLabelTv.setOnLongClickListener {
      displayDebugDialog()
      true
    }
    versionLabelTv.setOnClickListener { viewModel.onAppVersionLabelClicked() }
  }

  /**
   * With a screen reader on, only the plain version label is shown; with it off, only the
   * easter-egg layout is shown.
   */
  private fun ActivitySettingsBinding.enableOrDisableEasterEgg() {
    val isAccessibilityTalkbackEnabled = isScreenReaderEnabled()

    versionLabelWithoutEasterEggTv.setVisible(isAccessibilityTalkbackEnabled)
    versionLabelWithEasterEggLayout.setVisible(!isAccessibilityTalkbackEnabled)
  }

  private fun displayDebugDialog() {
    AlertDialog.Builder(this)
      .setTitle("Select an option")
      .setItems(debugDialogButtonTitles) { _, index ->
        when (index) {
          // Index 0 is the position of "Debug Article History" in debugDialogButtonTitles, and
          // other indices do nothing, so the constant and the array must change together.
          DEBUG_DIALOG_ARTICLE_HISTORY_INDEX -> viewModel.onArticleHistoryButtonClicked()
        }
      }
      .create()
      .show()
  }

  private fun sendBugReportEmail(emailDraft: EmailDraft) {
    // This screen view is sent before the address and app checks, so it is counted even when no
    // email opens, unlike the tip flow, which counts only after an email app takes the draft.
    analyticsService.sendScreenView(
      meta,
      "/${getString(torneren.android.feature_common.R.string.settings_appbar_title)}/BugReport",
      dataType
    )

    if (emailDraft.emailAddress.isNotBlank()) {
      // email reports whether an app handled the intent; false leads to the no-email-app toast.
      val hasEmailApp = email(
        emailDraft.emailAddress,
        emailDraft.emailSubject,
        emailDraft.emailBody
      )

      if (!hasEmailApp) {
        showHtvToast(R.string.settings_no_email_app)
      }
    } else {
      showHtvToast(R.string.settings_no_email_address)
    }
  }

  private fun sendTipsEmail(emailDraft: EmailDraft) {
    if (emailDraft.emailAddress.isNotBlank()) {
      val hasEmailApp = email(
        emailDraft.emailAddress,
        emailDraft.emailSubject,
        emailDraft.emailBody
      )

      if (hasEmailApp) {
        analyticsService.sendScreenView(
          meta,
          "/${getString(torneren.android.feature_common.R.string.settings_appbar_title)}/NewsTip",
          dataType
        )
      } else {
        showHtvToast(R.string.settings_no_email_app)
      }
    } else {
      showHtvToast(R.string.settings_no_email_address)
    }
  }

  private fun showFeatureDialog(featureUrl: String) {
    val dialog = Dialog(this)
    // This local binding shadows the activity's binding, so every reference in this method points
    // to the dialog layout.
    val binding = LayoutFeatureSwitcherBinding.inflate(dialog.layoutInflater)
    dialog.setContentView(binding.root)

    // A blank domain pre-fills the field with the default text resource, so the user always starts
    // from a value.
    if (featureUrl.isBlank()) {
      binding.featureUrl.setText(torneren.android.feature_common.R.string.text_feature_url)
    } else {
      binding.featureUrl.setText(featureUrl)
    }

    // OK sends the raw field text to the view model and then closes the dialog; Cancel closes it
    // without telling the view model.
    binding.featureOkayButton.setOnClickListener {
      viewModel.onInputtedFeatureUrlInDialog(binding.featureUrl.text.toString())
      dialog.dismiss()
    }

    binding.featureCancelButton.setOnClickListener {
      dialog.dismiss()
    }

    dialog.show()
  }

  companion object {
    private val debugDialogButtonTitles = arrayOf<CharSequence>(
      "Debug Article History"
    )

    private const val DEBUG_DIALOG_ARTICLE_HISTORY_INDEX = 0

    /**
     * Builds the explicit intent that callers use to open this screen.
     */
    fun createIntent(context: Context): Intent =
      Intent(context, SettingsActivity::class.java)
  }
}
