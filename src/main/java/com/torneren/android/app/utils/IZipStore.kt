package com.torneren.android.app.utils

/**
 * Storage for ZIP codes; every getter returns a String and none of them is nullable.
 */
interface IZipStore {
    fun isFollowMeEnabled() : Boolean
    fun getUserLocationZip() : String
    fun getUserManuallyInputtedZipString() : String
    fun getDefaultZipString() : String
    fun getZipQueries() : String
    fun setUserLocationZip(zip: String)
    fun setUserManuallyInputtedZipString(zip: String)
    fun setDefaultZipString(zip: String)
    /**
     * Takes all ZIP queries as a single string.
     */
    fun setZipQueries(zips: String)
}
