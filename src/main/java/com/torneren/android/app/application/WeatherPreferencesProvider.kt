/*
 * Wraps a WeatherPreferences lookup in a zero-argument function, so callers resolve it from Koin
 * only when needed.
 */
package com.torneren.android.app.application

import android.content.ComponentCallbacks
import com.torneren.android.app.utils.preferences.WeatherPreferences
import org.koin.android.ext.android.getKoinScope
import org.koin.core.parameter.ParametersDefinition
import org.koin.core.qualifier.Qualifier

class WeatherPreferencesProvider constructor(private val callbacks: ComponentCallbacks,
    private val qualifier: Qualifier?,
    private val function: ParametersDefinition?)
 :Function0<WeatherPreferences> by {
	/**
	 * Resolution happens on every invoke() through the Koin scope of callbacks, using the stored
	 * qualifier and parameter definition.
	 */
	callbacks
		.getKoinScope().get(WeatherPreferences::class, qualifier, function)
}
