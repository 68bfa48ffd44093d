package com.torneren.android.app.utils

/**
 * Storage for ZIP codes; every value is a String and none of them is nullable.
 */
interface IZipStore {
    val isFollowMeEnabled: Boolean
    var userLocationZip: String
    var userManuallyInputtedZipString: String
    var defaultZipString: String
    /**
     * All ZIP queries as a single string.
     */
    var zipQueries: String
}
