package com.torneren.android.app.support.events

/** Where the API is: protocol, domain and station of its base URL. */
data class ApiConfigEvent(val protocol: String, val domain: String, val station: String)
