/*
 * One-shot commands the view model posts for the screen to carry out; the two data classes carry
 * an Android activity result code.
 */
package com.torneren.android.feature_location_disclaimer.presentation

sealed interface Event {
    object OpenAppSystemSettings : Event
    object EndRequestWithLocationPermanentlyDenied : Event
    object AskLocationPermissions : Event
    object CloseApp : Event
    object CloseActivityAndOpenAppSystemSettings : Event
    data class CloseActivity(val resultCode: Int) : Event
    data class EndRequest(val resultCode: Int) : Event
}
