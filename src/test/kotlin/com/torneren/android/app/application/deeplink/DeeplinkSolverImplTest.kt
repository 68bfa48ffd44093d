/*
 * Tests DeeplinkSolverImpl's routing by calling handleAppLink on a plain Robolectric activity and
 * reading the next intent it started. Each assertion compares the started component's class name
 * with a companion constant, or checks the intent's action, data and extras. The app config is
 * parsed once from JSON and held in a mutable field that the solver reads through a lambda, so a
 * test can replace it before routing. Timber trees planted by a test are removed in tearDown.
 */
package com.torneren.android.app.application.deeplink

import com.torneren.android.app.start.AppTestRunner
import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import com.elnefen.magnumapi.network.gson.AppGson
import com.elnefen.magnumapi.network.model.config.AppConfig
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import timber.log.Timber
import java.io.File

/**
 * Each routing rule of the deeplink solver opens its screen through Navigator (one test per rule
 * family). The solver is built from the app's Koin collaborators and the stand-in server's app
 * config (stubs/data/appconfig.json).
 */
@RunWith(AppTestRunner::class)
class DeeplinkSolverImplTest {
    /**
     * Kept apart from config, so tests can still read the expected URLs after config is set to
     * null.
     */
    private val appConfig: AppConfig = AppGson.CUSTOM.fromJson(File("stubs/data/appconfig.json").readText(), AppConfig::class.java)
    /**
     * The solver reads this whenever it calls getAppConfig, so setting it to null takes effect on
     * the next link.
     */
    private var config: AppConfig? = appConfig
    /**
     * The other collaborators come from the running Koin context, so the app's modules must
     * already be started when this instance is built.
     */
    private val solver = GlobalContext.get().let { koin ->
        DeeplinkSolverImpl(
            fusedLocationHelper = koin.get(),
            getAppConfig = { config },
            firebaseAnalyticsManager = koin.get(),
            brazeAnalytics = koin.get(),
            ccpaHandler = koin.get(),
        )
    }
    /**
     * A plain Activity is enough, because started intents are recorded by its shadow rather than
     * launched.
     */
    private val activity: Activity = Robolectric.buildActivity(Activity::class.java).setup().get()

    @After
    fun tearDown() = Timber.uprootAll()

    /** Routes [link] and returns the intent of the screen it started. */
    private fun open(link: String, extras: Bundle? = null): Intent {
        // The cast selects the Intent overload for the no-extras path. A bare null would be
        // ambiguous between the Bundle and Intent overloads.
        if (extras != null) solver.handleAppLink(activity, Uri.parse(link), extras) else solver.handleAppLink(activity, Uri.parse(link), null as Intent?)
        // nextStartedActivity removes and returns the oldest recorded intent, or null if none was
        // started. Each open therefore consumes the intent it produced.
        return shadowOf(activity).nextStartedActivity
    }

    /**
     * Null for implicit intents, such as the browser ACTION_VIEW, which have no component.
     */
    private fun Intent.screen() = component?.className

    @Test
    fun privacyAndTermsOpenTheirPages() {
        open(appConfig.connect_privacy_url!!).let {
            assertEquals(WEBVIEW, it.screen())
            assertEquals(appConfig.connect_privacy_url, it.getStringExtra("webLinkContent"))
        }
        val terms = appConfig.connect_terms_url!!
        // The upper-cased terms URL still routes to the web view. Lowercasing the extra lets the
        // check pass whichever case is passed on.
        assertEquals(terms, open(terms.uppercase()).getStringExtra("webLinkContent")?.lowercase())
    }

    @Test
    fun mainfeedOpensTheMainFeed() {
        assertEquals(MAIN, open("app://mainfeed").screen())
    }

    @Test
    fun contentOpensByTypeAndCoid() {
        open("app://content/article/102").let {
            assertEquals(ARTICLE, it.screen())
            // Only the value 102 is checked, under whatever key the article screen uses, so the
            // test does not depend on the extra's name.
            assertTrue(it.extras!!.keySet().any { key -> it.extras!!.get(key) == 102 })
        }
        // A capitalized Video type also routes to the article screen.
        assertEquals(ARTICLE, open("app://content/Video/103").screen())
        // The home-screen coid, an unknown type or no coid open the main feed.
        assertEquals(MAIN, open("app://content/article/100").screen())
        assertEquals(MAIN, open("app://content/podcast/102").screen())
        assertEquals(MAIN, open("app://content/article").screen())
    }

    @Test
    fun contentMapOpensTheMap() {
        assertEquals(UTILITY_MAP, open("app://native/content-map").screen())
    }

    @Test
    fun nativeLinksOpenTheirMenuItems() {
        assertEquals(WEATHER, open("app://native/weather").screen())
        assertEquals(SETTINGS, open("app://native/settings").screen())
        assertEquals(CLOSINGS, open("app://native/closings").screen())
        // The weather/radar native link opens the web view instead of the weather screen.
        open("app://native/weather/radar").let {
            assertEquals(WEBVIEW, it.screen())
            assertEquals("http://localhost:8080/radar", it.getStringExtra("webLinkContent"))
        }
        // A native link that no menu item has opens the main feed.
        assertEquals(MAIN, open("app://native/nothing-here").screen())
    }

    @Test
    fun locationPermissionLinkOpensSevereWeather() {
        open("https://www.example.com/locationpermission").let {
            assertEquals(SEVERE_WEATHER, it.screen())
            // The default of false means this passes only if askLocation is present and true.
            assertTrue(it.getBooleanExtra("askLocation", false))
        }
    }

    @Test
    fun radarAndAlertsLinksOpenTheirScreens() {
        open("https://www.example.com/weather/radar").let {
            assertEquals(WEBVIEW, it.screen())
            assertEquals("http://localhost:8080/radar", it.getStringExtra("webLinkContent"))
        }
        assertEquals(ALERTS, open("https://www.example.com/alerts").screen())
    }

    @Test
    fun articleUrlsOpenTheArticle() {
        open("https://www.example.com/article/storm-knocks-out-power-to-thousands/102").let {
            assertEquals(ARTICLE, it.screen())
            assertTrue(it.extras!!.keySet().any { key -> it.extras!!.get(key) == 102 })
        }
        // Other web links, and the home-screen coid, open the main feed.
        assertEquals(MAIN, open("https://www.example.com/news/story/102").screen())
        assertEquals(MAIN, open("https://www.example.com/article/home/100").screen())
    }

    @Test
    fun externalOpenGoesToTheBrowser() {
        // The flag is read on the path that carries extras (Braze, Velsarix), from the link or the extras.
        open("https://www.example.com/article/story/102?abExternalOpen=true", Bundle()).let {
            assertEquals(Intent.ACTION_VIEW, it.action)
            assertEquals("https://www.example.com/article/story/102?abExternalOpen=true", it.dataString)
        }
        // The flag in the extras is accepted as "TRUE", so its value is matched without regard to
        // case.
        open("https://www.example.com/article/story/102", Bundle().apply { putString("abExternalOpen", "TRUE") }).let {
            assertEquals(Intent.ACTION_VIEW, it.action)
        }
        // Without the flag the link stays in the app.
        assertEquals(ARTICLE, open("https://www.example.com/article/story/102", Bundle()).screen())
    }

    @Test
    fun campaignParametersAreReported() {
        val logged = mutableListOf<String>()
        // Collects every logged message so the analytics log lines can be inspected; tearDown
        // uproots this tree.
        Timber.plant(object : Timber.Tree() {
            override fun log(priority: Int, tag: String?, message: String, t: Throwable?) { logged += message }
        })
        open("app://mainfeed?utm_source=newsletter&utm_medium=email&utm_campaign=storm")
        val events = logged.filter { it.startsWith("Sending FirebaseAnalytics event") }
        // One link with all three utm parameters yields two analytics events, each carrying
        // source, medium and campaign.
        assertEquals(2, events.size)
        assertTrue(events.all { it.contains("source=newsletter") && it.contains("medium=email") && it.contains("campaign=storm") })
        logged.clear()
        // The same route without utm parameters logs no analytics event, showing that the events
        // come from the parameters and not from routing.
        open("app://mainfeed")
        assertTrue(logged.none { it.startsWith("Sending FirebaseAnalytics event") })
    }

    @Test
    fun withoutAppConfigEveryLinkOpensTheMainFeed() {
        // getAppConfig now returns null, so even a valid article link falls back to the main feed.
        config = null
        assertEquals(MAIN, open("app://content/article/102").screen())
    }

    /**
     * Class names compared as strings with the started intent's component.
     */
    companion object {
        const val MAIN = "com.torneren.android.app.feed.main.MainActivity"
        const val WEATHER = "com.torneren.android.app.feed.weather.WeatherActivity"
        const val ARTICLE = "com.torneren.android.feature_article_details.ui.ArticleDetailActivity"
        const val WEBVIEW = "com.torneren.android.app.activity.HtvWebViewActivity"
        const val UTILITY_MAP = "com.torneren.android.app.activity.UtilityMapActivity"
        const val SETTINGS = "com.torneren.android.app.feature_settings.ui.SettingsActivity"
        const val CLOSINGS = "com.torneren.android.feature_closings.ui.ClosingsActivity"
        const val SEVERE_WEATHER = "com.torneren.android.app.feature_severe_weather.SevereWeatherAlertsActivity"
        const val ALERTS = "com.torneren.android.feature_weather_alerts.ui.AlertsActivity"
    }
}
