/*
 * Builds a URL by formatting a string resource with values from the current API state.
 */
package com.torneren.android.app.feature_cream

import android.content.Context
import com.torneren.android.app.R
import com.torneren.android.app.data.GetApiState

/** The CREAM recommendations URL of the station and domain of the current API mode. */
class GetCREamUrl(private val context: Context, private val getApiState: GetApiState) {
    fun execute(): String {
        // Destructuring is positional, so the first three componentN values of the result fill the
        // resource's format arguments in that order, whatever their property names.
        val (protocol, domain, station) = getApiState.execute()
        return context.getString(R.string.cream_recommendations_url, protocol, domain, station)
    }
}
