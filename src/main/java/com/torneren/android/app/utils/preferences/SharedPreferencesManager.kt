package com.torneren.android.app.utils.preferences

import android.content.Context
import android.content.SharedPreferences
import com.elnefen.android.hub.LOG_TAG

/**
 * Supplies the same "com.torneren.android" file that AppPreferencesStorage uses.
 */
class SharedPreferencesManager(private val context: Context) {

    fun provideSharedPreferences(): SharedPreferences {
        // If opening that file throws, the error is printed and the separate "default_prefs" file
        // is returned, so its values differ from the main file.
        return try {
            context.getSharedPreferences("com.torneren.android", Context.MODE_PRIVATE)
        } catch (e: Exception) {
            println("$LOG_TAG E: Failed to provide SharedPreferences")
            e.printStackTrace()
            // Fallback to handle the issue gracefully
            context.getSharedPreferences("default_prefs", Context.MODE_PRIVATE)
        }
    }
}
