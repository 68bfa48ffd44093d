package com.torneren.android.feature_search_location.data.model

/** A place found by the Zippy search. */
data class ZipAndCityLocation(val zip: String?, val city: String?)
