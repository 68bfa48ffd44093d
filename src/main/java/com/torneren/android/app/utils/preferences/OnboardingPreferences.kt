package com.torneren.android.app.utils.preferences

import com.torneren.android.app.application.OnboardingStore

/**
 * Onboarding flags. Missing keys read as not yet skipped and as a first launch.
 */
class OnboardingPreferences(private val storage: BasePreferencesStorage)
    : OnboardingStore {

    /**
     * Key for boolean indicating that scrollview walkthrough pages have been viewed
     */
    override var skipWalkthrough: Boolean
        get() = storage.getBoolean("skip_walkthrough", false)
        set(value) = storage.saveBoolean("skip_walkthrough", value)

    /**
     * Type of the pending onboarding event.
     */
    override var pendingOnboardEventType: String
        get() = storage.getString("pendingOnboardEventType", "")
        set(value) = storage.saveString("pendingOnboardEventType", value)

    /**
     * True on the app's first launch, false otherwise
     * */
    var isAppFirstLaunch: Boolean
        get() = storage.getBoolean("IS_APP_FIRST_LAUNCH", true)
        set(value) = storage.saveBoolean("IS_APP_FIRST_LAUNCH", value)
}
