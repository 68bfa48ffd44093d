/*
 * Writes the chosen mode to the store, then posts the state that apiState builds, as a sticky
 * event so subscribers that register later still get it.
 */
package com.torneren.android.app.domain

import com.elnefen.magnumapi.network.WeatherDataGetter
import com.torneren.android.app.data.ApiModeStore
import com.torneren.android.app.data.GetApiState
import com.torneren.android.app.support.events.postStickyEvent

/**
 * Stores the chosen API mode and posts the API state of that mode, so the content API, the app
 * config and the header move to its server.
 */
class SetApiMode(
    private val apiStore: ApiModeStore,
    private val apiState: GetApiState,
    private val weatherDataGetter: WeatherDataGetter
) {
    fun execute(apiMode: String) {
        // Written before apiState.execute runs, so a state read from the store reflects the new
        // mode.
        apiStore.apiMode = apiMode
        postStickyEvent(apiState.execute())
    }
}
