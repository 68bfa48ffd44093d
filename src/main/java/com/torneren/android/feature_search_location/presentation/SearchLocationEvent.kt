/*
 * One-shot signals from the search view model: close the screen, or say why locating failed.
 */
package com.torneren.android.feature_search_location.presentation

import com.torneren.android.app.utils.location.LocationError

sealed class SearchLocationEvent {
    object CloseActivity : SearchLocationEvent()
    class ShowLocationErrorMessage(val errorType: LocationError) : SearchLocationEvent()
}
