package com.torneren.android.app.utils

import android.app.Activity
import android.app.Application
import android.os.Bundle
import com.google.android.gms.tasks.Task
import com.google.android.play.core.review.ReviewInfo
import com.google.android.play.core.review.ReviewManager
import com.google.android.play.core.review.ReviewManagerFactory
import com.google.android.play.core.review.testing.FakeReviewManager
import com.torneren.android.app.feed.BaseFeedActivity
import com.torneren.android.app.support.events.AppStateEvent
import com.torneren.android.app.support.events.registerToEventBus
import com.torneren.android.app.utils.kotlinextensions.LOG_TAG
import com.torneren.android.app.utils.preferences.PermissionsPreferences
import com.torneren.android.feature_article_details.ui.ArticleDetailActivity
import org.greenrobot.eventbus.Subscribe
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import timber.log.Timber

/**
 * This class is a [Application.ActivityLifecycleCallbacks], and it's used to determine
 * if it makes sense to launch a PlayStore ratings dialog.
 *
 * In order to get an instance of [StoreRatingsPopupVerifier], use its [getInstance] method,
 * and its [startMonitoring] method. Also, post an [AppStateEvent.OnAppBackgroundedEvent] whenever
 * the whole app goes on background, as this will signal [StoreRatingsPopupVerifier] to start looking
 * for [BaseFeedActivity]s or [ArticleDetailActivity]s being resumed.
 */
class StoreRatingsPopupVerifier(private val app: com.torneren.android.app.application.Application, private val buildReviewManager: (Activity) -> ReviewManager) :
    Application.ActivityLifecycleCallbacks by DefaultActivityLifecycleCallbacks(),
    KoinComponent {

    private val permissionsPreferences: PermissionsPreferences by inject()
    /**
     * Starts true so the first feed or article screen resumed after monitoring begins gets
     * checked; reset to true by each background event.
     */
    private var shouldKeepChecking = true

    /**
     * This method should be called in order to start receiving events.
     */
    fun startMonitoring() {
        // Both registrations are needed: lifecycle callbacks find the resumed screens, and the
        // event bus delivers the background signal that re-arms the check.
        app.registerActivityLifecycleCallbacks(this)
        this.registerToEventBus()
    }

    /**
     * Only the background event re-arms the check, so the popup is considered at most once per
     * foreground session.
     */
    @Subscribe
    fun onAppBackground(event: AppStateEvent.OnAppBackgroundedEvent) {
        shouldKeepChecking = true
    }

    override fun onActivityResumed(activity: Activity) {
        if (activity is BaseFeedActivity || activity is ArticleDetailActivity) {
            if (shouldKeepChecking) {
                // Cleared before the preference is read, so a session that skips the popup still
                // spends its check until the next background event.
                shouldKeepChecking = false

                Timber.tag(LOG_TAG).d("Checking if we should launch PlayStore ratings popup.")
                if (permissionsPreferences.showStoreRatingsPopup) {
                    launchPlayStoreReview(activity)
                }
            }
        }
    }

    private fun launchPlayStoreReview(activity: Activity) {
        Timber.tag(LOG_TAG).i("Trying to launch PlayStore review UI")

        // The manager is built per activity through the injected factory, so tests can swap in a
        // fake manager without touching this flow.
        val manager = buildReviewManager(activity)
        val request: Task<ReviewInfo> = manager.requestReviewFlow()

        request.addOnSuccessListener { reviewInfo: ReviewInfo ->

            Timber.tag(LOG_TAG).i("Got the PlayStore ReviewInfo object. Trying to launch review flow.")

            // The review flow needs the activity that was resumed; if it has finished by the time
            // the ReviewInfo arrives, this call can fail and only the failure listener logs it.
            val flow = manager.launchReviewFlow(activity, reviewInfo)
            flow
                .addOnFailureListener {
                    Timber.tag(LOG_TAG).e(it,"Could not launch the PlayStore review flow.")
                }.addOnSuccessListener {
                    // The preference is cleared only after a successful launch, so a failed
                    // request or launch leaves the popup eligible next session.
                    Timber.tag(LOG_TAG).d("Launched the PlayStore review flow with success.")

                    // We've shown the popup; don't show it a second time.
                    permissionsPreferences.showStoreRatingsPopup = false
                }
        }.addOnFailureListener {
            Timber.tag(LOG_TAG).w("Could not get the PlayStore ReviewInfo object.")
        }
    }

    companion object {

        fun getInstance(application: com.torneren.android.app.application.Application) = StoreRatingsPopupVerifier(
            application
        ) { activity ->
            ReviewManagerFactory.create(activity)
        }

        /**
         * Uses the Play Core fake manager, which completes both tasks without showing real Play
         * Store UI.
         */
        fun createTestInstance(application: com.torneren.android.app.application.Application) = StoreRatingsPopupVerifier(
            application) { activity ->
                FakeReviewManager(activity)
            }
    }
}
