/*
 * Abstracts string resource lookup by id, with or without format arguments.
 */
package com.torneren.android.app.utils

interface ResourceProvider {
    fun getString(id: Int): String
    fun getString(id: Int, vararg args: Any): String
}
