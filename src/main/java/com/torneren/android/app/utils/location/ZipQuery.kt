/*
 * Holds one remembered zip search, stamped with the time it was created. name gives "place (zip)"
 * when both are set, otherwise whichever one is non-empty, or an empty string.
 */
package com.torneren.android.app.utils.location

import java.io.Serializable
import java.util.Date

data class ZipQuery(var zip: String?, var locationName: String?) : Serializable {
    var lastSearch: Date? = Date()

    val name: String
        get() {
            return if (locationName.isNullOrEmpty()) {
                zip ?: ""
            } else if (zip.isNullOrEmpty()) {
                locationName ?: ""
            } else {
                "$locationName ($zip)"
            }
        }
}
