/*
 * Exercises the settings screen against the app config served by one server shared by the whole
 * class. Before each test it waits for AppConfigManager to hold a config, because both the screen
 * and the expected values are read from it. Actions are taken on views, and results are read from
 * Robolectric's record of started activities, from Koin-held stores, or from the newest dialog.
 * The main looper is idled after clicks so that posted work runs before anything is checked.
 */
package com.torneren.android.app.feature_settings.ui

import com.torneren.android.app.start.AppTestRunner
import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.SwitchCompat
import com.torneren.android.app.application.appconfig.AppConfigManager
import com.torneren.android.app.data.ApiModeStore
import com.torneren.android.app.feature_settings.R
import com.torneren.android.app.feature_settings.ui.push.PushSettingsActivity
import com.torneren.android.feature_article_details.domain.ArticleDetailSettings
import com.torneren.android.feature_article_details.ui.historyDebug.ArticleHistoryTestActivity
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import com.torneren.android.app.start.AppStart
import server.LocalApiServer

/**
 * The settings screen, with the app config of the stand-in server: calls, emails and links go out
 * as intents, the autoplay switch is stored, eight taps on the version switch the server.
 */
@RunWith(AppTestRunner::class)
class SettingsActivityTest {

    /**
     * The server is started once before the first test and stopped after the last, so the lateinit
     * field is always set while tests run.
     */
    companion object {
        private lateinit var server: LocalApiServer

        @BeforeClass @JvmStatic
        fun startServer() { server = AppStart.startServer() }

        @AfterClass @JvmStatic
        fun stopServer() = server.stop()
    }

    private lateinit var activity: SettingsActivity
    /**
     * A getter rather than a stored value, so each read sees the current config; the !! fails the
     * test if none has loaded.
     */
    private val config get() = GlobalContext.get().get<AppConfigManager>().appConfig!!

    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    @Before
    fun setUp() {
        val configManager = GlobalContext.get().get<AppConfigManager>()
        // Polls at most 250 times with 20 ms sleeps, about five seconds, and idles the looper so
        // the config fetch can finish; once a config is there, the remaining rounds do nothing.
        repeat(250) { if (configManager.appConfig == null) { idle(); Thread.sleep(20) } }
        // The screen is built only after the wait, so it sees the loaded config.
        activity = Robolectric.buildActivity(SettingsActivity::class.java).setup().get()
        idle()
    }

    /**
     * Clicks, runs the main-thread work that follows, then takes the next started intent.
     */
    private fun clickAndGetIntent(id: Int): Intent {
        activity.requireViewById<View>(id).performClick()
        idle()
        return shadowOf(activity).nextStartedActivity
    }

    @Test
    fun callButtonDialsTheStation() {
        val intent = clickAndGetIntent(R.id.callStationBt)
        assertEquals(Intent.ACTION_DIAL, intent.action)
        // The dial intent carries the config's station phone as a tel: URI.
        assertEquals("tel:${config.station_phone!!}", intent.dataString)
    }

    @Test
    fun tipAndBugReportGoOutAsEmails() {
        val tip = clickAndGetIntent(R.id.sendTipsBt)
        assertEquals(Intent.ACTION_SENDTO, tip.action)
        // The tip address is the only recipient in the email extra.
        assertEquals(listOf(config.email_newstip!!), tip.getStringArrayExtra(Intent.EXTRA_EMAIL)!!.toList())

        val bug = clickAndGetIntent(R.id.sendBugsBt)
        assertEquals(listOf(config.email_feedback!!), bug.getStringArrayExtra(Intent.EXTRA_EMAIL)!!.toList())
        // The bug report body includes the app version line.
        assertTrue(bug.getStringExtra(Intent.EXTRA_TEXT)!!.contains("App Version: 5.7.90"))
    }

    @Test
    fun privacyAndTermsOpenTheirPages() {
        assertEquals(config.connect_privacy_url!!, clickAndGetIntent(R.id.privacyTv).dataString)
        assertEquals(config.connect_terms_url!!, clickAndGetIntent(R.id.conditionsTv).dataString)
    }

    @Test
    fun pushButtonOpensPushSettings() {
        assertEquals(PushSettingsActivity::class.java.name, clickAndGetIntent(R.id.configPushBt).component!!.className)
    }

    @Test
    fun autoplaySwitchIsStored() {
        val settings = GlobalContext.get().get<ArticleDetailSettings>()
        val switch = activity.requireViewById<SwitchCompat>(R.id.autoplaySwitch)
        // Setting the opposite of the stored value means the check fails unless the switch writes
        // through to the store.
        switch.isChecked = !settings.isAutoplayVideoEnabled
        assertEquals(switch.isChecked, settings.isAutoplayVideoEnabled)
    }

    @Test
    fun eighthTapOnTheVersionSwitchesToTheNextServer() {
        val version = activity.requireViewById<TextView>(R.id.versionLabelTv)
        assertEquals("Version 5.7.90", version.text.toString())
        // Seven taps are one short of the switch, so the mode is still prod.
        repeat(7) { version.performClick() }
        idle()
        assertEquals("prod", GlobalContext.get().get<ApiModeStore>().apiMode)

        // The eighth tap moves to the next server, stage.
        version.performClick()
        idle()
        assertEquals("stage", GlobalContext.get().get<ApiModeStore>().apiMode)
        // The label on screen follows the store.
        assertEquals("stage", activity.requireViewById<TextView>(R.id.serverValueTv).text.toString())
    }

    @Test
    fun debugDialogOpensTheArticleHistory() {
        // A long press on the version label opens the debug dialog.
        activity.requireViewById<View>(R.id.versionLabelTv).performLongClick()
        idle()
        val dialog = ShadowDialog.getLatestDialog() as AlertDialog
        // The first entry of the dialog list opens the article history screen.
        dialog.listView.performItemClick(null, 0, 0)
        idle()
        assertEquals(ArticleHistoryTestActivity::class.java.name, shadowOf(activity).nextStartedActivity.component!!.className)
    }
}
