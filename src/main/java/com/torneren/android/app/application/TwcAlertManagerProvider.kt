/*
 * Presents a TwcAlertManager lookup as a zero-argument function evaluated only on demand.
 */
package com.torneren.android.app.application

import android.content.ComponentCallbacks
import com.torneren.android.app.utils.TwcAlertManager
import org.koin.android.ext.android.getKoinScope
import org.koin.core.parameter.ParametersDefinition
import org.koin.core.qualifier.Qualifier

class TwcAlertManagerProvider constructor(private val callbacks: ComponentCallbacks,
    private val qualifier: Qualifier?,
    private val function: ParametersDefinition?)
 :Function0<TwcAlertManager> by {
	/**
	 * Each invocation asks the Koin scope of callbacks for the type, forwarding the qualifier and
	 * parameter definition, which may be null.
	 */
	callbacks
		.getKoinScope().get(TwcAlertManager::class, qualifier, function)
}
