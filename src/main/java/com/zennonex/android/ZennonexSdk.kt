package com.zennonex.android

import android.content.Context
import androidx.fragment.app.FragmentManager

/**
 * Entry point that forwards every argument unchanged to Zennonex.create. Logging defaults to errors
 * only.
 */
object ZennonexSdk {
    fun create(
        context: Context,
        fragmentManager: FragmentManager,
        organization: String,
        property: String,
        environment: String? = null,
        listener: Zennonex.Listener? = null,
        zennonexUrl: String? = null,
        logLevel: Zennonex.LogLevel = Zennonex.LogLevel.ERROR,
    ): Zennonex = Zennonex.create(
        context,
        fragmentManager,
        organization,
        property,
        environment,
        listener,
        zennonexUrl,
        logLevel,
    )
}
