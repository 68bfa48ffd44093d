/*
 * Counts launchMainActivityEvent emissions from a SplashViewModel built with a 3000 ms splash
 * time, an in-memory onboarding store and a null app config. Time moves only when the tests
 * advance Robolectric's main looper, so each test decides exactly how many milliseconds pass
 * between calls. onSplashShown starts the wait and onSplashGone cancels it.
 */
package com.torneren.android.feature_splash

import com.elnefen.magnumapi.network.model.config.AppConfig
import com.torneren.android.app.application.OnboardingStore
import com.torneren.android.app.application.appconfig.AppConfigManager
import com.torneren.android.app.utils.AndroidDispatchers
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowLooper
import java.util.concurrent.TimeUnit

/** The splash opens the main feed once its time has passed, and not while it is hidden. */
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class SplashViewModelTest {

    private val onboardingStore = object : OnboardingStore {
        override var skipWalkthrough = false
        override var pendingOnboardEventType = ""
    }
    private val appConfigManager = object : AppConfigManager {
        override val appConfig: AppConfig? = null
        override fun initialize() {}
    }
    /**
     * 3000L is the splash time the tests measure against: 2900 ms is too soon and 3100 ms is
     * enough.
     */
    private val viewModel = SplashViewModel(AndroidDispatchers, onboardingStore, 3000L, appConfigManager)
    private val launches = mutableListOf<Unit>()

    init {
        // observeForever needs no lifecycle owner, so every emission from construction on adds one
        // Unit to launches.
        viewModel.launchMainActivityEvent.observeForever { launches.add(it) }
    }

    @Test
    fun opensTheMainFeedAfterTheSplashTime() {
        viewModel.onSplashShown()
        ShadowLooper.idleMainLooper(2900, TimeUnit.MILLISECONDS)
        assertEquals(0, launches.size)
        ShadowLooper.idleMainLooper(200, TimeUnit.MILLISECONDS)
        assertEquals(1, launches.size)
    }

    @Test
    fun aHiddenSplashOpensNothingAndRestartsItsTimeWhenShownAgain() {
        viewModel.onSplashShown()
        ShadowLooper.idleMainLooper(2000, TimeUnit.MILLISECONDS)
        // The splash is hidden 2000 ms into the 3000, and no launch follows even after 5000 more
        // ms.
        viewModel.onSplashGone()
        ShadowLooper.idleMainLooper(5000, TimeUnit.MILLISECONDS)
        assertEquals(0, launches.size)

        // Once shown again, 2000 ms pass with no launch, although 2000 before plus 2000 now
        // exceeds 3000. The launch comes only by 3100 ms after the new show, so the wait restarts
        // from zero instead of resuming.
        viewModel.onSplashShown()
        ShadowLooper.idleMainLooper(2000, TimeUnit.MILLISECONDS)
        assertEquals(0, launches.size)
        ShadowLooper.idleMainLooper(1100, TimeUnit.MILLISECONDS)
        assertEquals(1, launches.size)
    }
}
