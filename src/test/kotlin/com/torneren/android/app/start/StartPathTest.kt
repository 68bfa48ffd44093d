package com.torneren.android.app.start

import androidx.recyclerview.widget.RecyclerView
import com.torneren.android.app.R
import com.torneren.android.app.application.Application
import com.torneren.android.app.data.network.Api
import com.torneren.android.app.feed.main.MainActivity
import com.torneren.android.feature_splash.SplashActivity
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import server.LocalApiServer

@RunWith(AppTestRunner::class)
class StartPathTest {
    companion object {
        private lateinit var server: LocalApiServer

        @BeforeClass @JvmStatic
        fun startServer() { server = AppStart.startServer() }

        @AfterClass @JvmStatic
        fun stopServer() = server.stop()
    }


    @Test
    fun applicationOnCreateCompletes() {
        // Robolectric has run the manifest's Application.onCreate before the test.
        val app = RuntimeEnvironment.getApplication()
        assertTrue(app is Application)
        assertTrue(Api.isInitialized)
        // The baked-in config (R.raw.appconfig_default) is read at once.
        assertTrue(AppStart.runUntil { (app as Application).appConfig != null })
    }

    @Test
    fun splashOpensTheMainFeedListingTheServedStories() {
        val launcher = AppStart.launcherIntent()
        assertEquals(SplashActivity::class.java.name, launcher.component!!.className)
        val splash = AppStart.start(SplashActivity::class.java, launcher).get()

        val next = AppStart.waitForSplash(splash)
        assertNotNull("the splash opened nothing", next)
        assertEquals(MainActivity::class.java.name, next!!.component!!.className)
        assertTrue(splash.isFinishing)

        val main = AppStart.start(MainActivity::class.java, next).get()
        val list = main.requireViewById<RecyclerView>(R.id.mainFeedRecycler)
        val served = listOf("Storm knocks out power to thousands", "City council approves new riverside park")
        val shown = AppStart.runUntil { AppStart.visibleTexts(main).containsAll(served) }
        assertTrue("feed shows ${AppStart.visibleTexts(main)}", shown)
        assertTrue(list.adapter!!.itemCount >= served.size)
    }
}
