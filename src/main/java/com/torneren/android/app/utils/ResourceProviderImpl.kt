/*
 * Resolves string resources through the Context given to the constructor, passing each call
 * straight to Context.getString.
 */
package com.torneren.android.app.utils

import android.content.Context

class ResourceProviderImpl(private val appContext: Context): ResourceProvider {
    override fun getString(id: Int): String {
        return appContext.getString(id)
    }

    override fun getString(id: Int, vararg args: Any): String {
        // The spread operator passes each vararg to the format call as its own argument.
        return appContext.getString(id, *args)
    }
}
