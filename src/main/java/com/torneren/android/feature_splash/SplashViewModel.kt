/*
 * Runs one cancellable timer on the UI dispatcher that waits totalSplashTime milliseconds, then
 * posts a one-shot event asking the view to open the main screen. onSplashShown and onSplashGone
 * must follow the screen's visibility, and at most one timer job exists at a time.
 */
package com.torneren.android.feature_splash

import com.torneren.android.app.application.HTVViewModel
import com.torneren.android.app.application.OnboardingStore
import com.torneren.android.app.application.appconfig.AppConfigManager
import com.elnefen.android.hub.CoroutineDispatcherProvider
import com.elnefen.android.hub.androidutils.livedata.SingleLiveEvent
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class SplashViewModel(
    dispatchers: CoroutineDispatcherProvider,
    private val onboardingStore: OnboardingStore,
    private val totalSplashTime: Long,
    private val appConfigManager: AppConfigManager
) : HTVViewModel(dispatchers) {

    private var splashJob: Job? = null

    val launchMainActivityEvent = SingleLiveEvent<Unit>()

    fun onSplashShown() {
        // Cancelling first keeps repeated onSplashShown calls from leaving two timers that would
        // each post the event.
        cancelSplashJob()
        splashJob = launch(dispatchers.ui) {
            showSplash()
        }
    }

    fun onSplashGone() {
        cancelSplashJob()
    }

    private suspend fun showSplash() {
        // If the job is cancelled during this wait, delay throws CancellationException, so
        // onSplashTimeFinished is never reached.
        delay(totalSplashTime)
        onSplashTimeFinished()
    }

    private fun cancelSplashJob() {
        splashJob?.cancel()
        splashJob = null
    }

    private fun onSplashTimeFinished() {
        showMainFeedScreen()
    }

    private fun showMainFeedScreen() {
        launchMainActivityEvent.postValue(Unit)
    }
}
