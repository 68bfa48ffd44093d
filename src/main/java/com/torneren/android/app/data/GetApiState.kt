/*
 * Declares execute, which returns the current API configuration as an ApiConfigEvent.
 */
package com.torneren.android.app.data

import com.torneren.android.app.support.events.ApiConfigEvent

/** The protocol, domain and station of the API for the chosen API mode. */
interface GetApiState {
    fun execute(): ApiConfigEvent
}
