package com.velsarix.android.session

object SessionKeys {
    /**
     * Format scope into a unique identifier
     */
    fun scopeKey(k: SessionScopeProvider) = "PNSession${k.scope.name}"
}
