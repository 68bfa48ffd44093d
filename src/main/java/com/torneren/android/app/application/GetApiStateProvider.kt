/*
 * Exposes a deferred GetApiState lookup as a zero-argument function.
 */
package com.torneren.android.app.application

import android.content.ComponentCallbacks
import com.torneren.android.app.data.GetApiState
import org.koin.android.ext.android.getKoinScope
import org.koin.core.parameter.ParametersDefinition
import org.koin.core.qualifier.Qualifier

class GetApiStateProvider constructor(private val callbacks: ComponentCallbacks,
    private val qualifier: Qualifier?,
    private val function: ParametersDefinition?)
 :Function0<GetApiState> by {
	/**
	 * Resolution happens inside the lambda, so a missing Koin definition surfaces only when the
	 * function is invoked, not when it is constructed.
	 */
	callbacks
		.getKoinScope().get(GetApiState::class, qualifier, function)
}
