/*
 * Four event classes with no data under one sealed parent, so a subscriber can take all of them or
 * match each by type.
 */
package com.torneren.android.app.support.events

/** The app going to and coming back from the background. */
sealed class AppStateEvent {
    class OnAppForegroundedEvent : AppStateEvent()
    class OnAppBackgroundedEvent : AppStateEvent()

    /** The user left the app for the system's permission settings, and came back. */
    class OnAppLeftForPermissionsEvent : AppStateEvent()
    class OnAppReturnedFromPermissionsEvent : AppStateEvent()
}
