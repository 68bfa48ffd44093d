/*
 * Defers resolving INavigator from Koin until this zero-argument function is called.
 */
package com.torneren.android.app.application

import android.content.ComponentCallbacks
import com.torneren.android.app.utils.INavigator
import org.koin.android.ext.android.getKoinScope
import org.koin.core.parameter.ParametersDefinition
import org.koin.core.qualifier.Qualifier

class INavigatorProvider constructor(private val callbacks: ComponentCallbacks,
    private val qualifier: Qualifier?,
    private val function: ParametersDefinition?)
 :Function0<INavigator> by {
	/**
	 * Queries the Koin scope tied to callbacks each time, forwarding the qualifier and parameter
	 * definition unchanged.
	 */
	callbacks
		.getKoinScope().get(INavigator::class, qualifier, function)
}
