package com.torneren.android.app.application

interface OnboardingStore {
    var skipWalkthrough: Boolean
    var pendingOnboardEventType: String
}
