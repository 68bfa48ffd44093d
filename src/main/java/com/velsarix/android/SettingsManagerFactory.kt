/*
 * Builds a settings manager backed by the PNUserData preferences file, and passes the same name as
 * its suite name.
 */
package com.velsarix.android

import android.content.Context

/**
 * Function for creating settings manager instances
 */
internal object SettingsManagerFactory : (Context) -> PNSettingsManager {
    private const val USER_DATA_SUITE_NAME = "PNUserData"
    override fun invoke(context: Context) = PNSettingsManager(context, USER_DATA_SUITE_NAME, PNSharedPreferences(context, USER_DATA_SUITE_NAME))
}
