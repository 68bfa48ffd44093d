/*
 * Tests LocationDisclaimerManager's version rule against a config the test can swap, under a test
 * Application and a Koin module of its own. The module's AppConfigManager reads the config field
 * on every access. Assigning a new config mid-test therefore changes what the manager sees, with
 * nothing restarted. Location permissions are granted up front. AppTestRunner stops Koin around
 * each test, which is why setUp can call startKoin every time.
 */
package com.torneren.android.app.utils.location

import com.torneren.android.app.start.AppTestRunner
import android.Manifest
import android.os.Bundle
import com.elnefen.magnumapi.network.model.config.AppConfig
import com.google.gson.Gson
import com.torneren.android.app.application.HTVActivity
import com.torneren.android.app.application.HTVApplication
import com.torneren.android.app.application.appconfig.AppConfigManager
import com.torneren.android.app.utils.preferences.AppPreferencesStorage
import com.torneren.android.app.utils.preferences.PermissionsPreferences
import com.torneren.android.feature_location_disclaimer.ui.LocationDisclaimerActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.startKoin
import org.koin.dsl.module
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/**
 * The disclaimer's version rule: it is shown again when the app config's
 * location_disclaimer_version is above the version the user accepted, and not otherwise.
 */
@RunWith(AppTestRunner::class)
@Config(application = LocationDisclaimerManagerTest.TestApp::class)
class LocationDisclaimerManagerTest {
    class TestApp : HTVApplication() {
        override fun hasBrazeSupport() = false
    }

    /** Any app screen other than the splash and the disclaimer. */
    class SomeScreen : HTVActivity() {
        override val mobileAdhesionAdContainerId: Int? = null
        override val shouldHaveCCPAButton = false
    }

    /**
     * Starts at version 3; the tests replace it to raise the version or drop it.
     */
    private var config = configOfVersion(3)
    private lateinit var app: TestApp
    private lateinit var manager: LocationDisclaimerManager

    private fun configOfVersion(version: Int?): AppConfig =
        Gson().fromJson(if (version == null) "{}" else """{"location_disclaimer_version": $version}""", AppConfig::class.java)

    @Before
    fun setUp() {
        app = org.robolectric.RuntimeEnvironment.getApplication() as TestApp
        startKoin {
            modules(module {
                single<AppConfigManager> { object : AppConfigManager {
                    /**
                     * A getter, so each read returns whatever config the field holds at that
                     * moment.
                     */
                    override val appConfig get() = config
                    override fun initialize() = Unit
                } }
                // The accepted version is kept in these preferences, built on the test app.
                single { PermissionsPreferences(AppPreferencesStorage(app)) }
                single<HTVApplication> { app }
            })
        }
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION)
        manager = LocationDisclaimerManager(app)
    }


    @Test
    fun acceptedVersionCountsUntilTheConfigRaisesIt() {
        // Nothing has been accepted yet while the config stands at 3.
        assertFalse(manager.hasUserAcceptedDisclaimer)
        manager.onUserAcceptedLocationDisclaimer(3)
        assertTrue(manager.hasUserAcceptedDisclaimer)
        // Raising the config to 4, above the accepted 3, makes the acceptance lapse.
        config = configOfVersion(4)
        assertFalse(manager.hasUserAcceptedDisclaimer)
        manager.onUserAcceptedLocationDisclaimer(4)
        assertTrue(manager.hasUserAcceptedDisclaimer)
        // With no version in the config, the earlier acceptance still counts.
        config = configOfVersion(null)
        assertTrue(manager.hasUserAcceptedDisclaimer)
    }

    @Test
    fun aResumedScreenOpensTheDisclaimerOnceWhenANewerVersionIsOut() {
        // The accepted 2 is below the config's 3, so a resumed screen must open the disclaimer.
        manager.onUserAcceptedLocationDisclaimer(2)
        manager.startMonitoring()
        Robolectric.buildActivity(SomeScreen::class.java).setup()
        // The disclaimer is started on the application, so it is read from the app's shadow.
        val started = shadowOf(app).nextStartedActivity
        assertEquals(LocationDisclaimerActivity::class.java.name, started.component!!.className)
        Robolectric.buildActivity(SomeScreen::class.java).setup()
        // A second resumed screen starts nothing, because the disclaimer opens only once for the
        // newer version.
        assertNull(shadowOf(app).nextStartedActivity)
        // Stops monitoring so its callbacks do not outlive the test.
        manager.stopMonitoring()
    }
}
