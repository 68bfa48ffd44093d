/*
 * Provides PushPreferences lazily as a Function0 backed by a delegated lambda.
 */
package com.torneren.android.app.application

import android.content.ComponentCallbacks
import com.torneren.android.app.utils.preferences.PushPreferences
import org.koin.android.ext.android.getKoinScope
import org.koin.core.parameter.ParametersDefinition
import org.koin.core.qualifier.Qualifier

class PushPreferencesProvider constructor(private val callbacks: ComponentCallbacks,
    private val qualifier: Qualifier?,
    private val function: ParametersDefinition?)
 :Function0<PushPreferences> by {
	/**
	 * Each call re-queries the Koin scope of callbacks with the stored qualifier and parameter
	 * definition.
	 */
	callbacks
		.getKoinScope().get(PushPreferences::class, qualifier, function)
}
