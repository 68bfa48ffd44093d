package com.velsarix.android.session

object SessionKeys {
    /**
     * Preference key names; changing them loses the values already stored.
     */
    const val lastTouchedKey = "last_touched"
    const val viewCountMapKey = "am_view_count_map"

    /**
     * Format scope into a unique identifier
     */
    fun scopeKey(k: SessionScopeProvider) = "PNSession${k.scope.name}"
}
