/*
 * Gives callers a zero-argument function that fetches SevereWeatherStore from Koin when invoked.
 */
package com.torneren.android.app.application

import android.content.ComponentCallbacks
import org.koin.android.ext.android.getKoinScope
import org.koin.core.parameter.ParametersDefinition
import org.koin.core.qualifier.Qualifier

class SevereWeatherStoreProvider constructor(private val callbacks: ComponentCallbacks,
    private val qualifier: Qualifier?,
    private val function: ParametersDefinition?)
 :Function0<SevereWeatherStore> by {
	/**
	 * The lookup runs fresh on each invocation, using the captured callbacks, qualifier and
	 * parameter definition.
	 */
	callbacks
		.getKoinScope().get(SevereWeatherStore::class, qualifier, function)
}
