/*
 * Shows the splash layout and leaves timing to SplashViewModel: onStart starts the countdown and
 * onStop cancels it. When the view model's launch event fires, the activity opens the main screen
 * and finishes itself.
 */
package com.torneren.android.feature_splash

import android.os.Bundle
import com.torneren.android.app.application.HTVActivity
import com.torneren.android.app.utils.doOnChange
import org.koin.androidx.viewmodel.ext.android.viewModel

class SplashActivity : HTVActivity() {

    private val splashViewModel: SplashViewModel by viewModel()

    override val shouldHaveCCPAButton: Boolean
        get() = false

    override val shouldRegisterToInAppMessages: Boolean
        get() = false

    override val mobileAdhesionAdContainerId: Int? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_splash)
        observeViewModel()
    }

    override fun onStart() {
        super.onStart()
        splashViewModel.onSplashShown()
    }

    override fun onStop() {
        // The timer is cancelled here, so leaving and coming back restarts the full wait in
        // onStart instead of navigating while hidden.
        splashViewModel.onSplashGone()
        super.onStop()
    }

    private fun observeViewModel() {
        // Fires once per posted event, so the main screen is opened once per completed timer.
        doOnChange(splashViewModel.launchMainActivityEvent) { launchMainActivity() }
    }

    private fun launchMainActivity() {
        navigator.startMainActivity(this)
        finish(false)
    }
}
