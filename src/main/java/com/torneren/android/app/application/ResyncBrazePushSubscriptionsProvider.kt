/*
 * Wraps a ResyncBrazePushSubscriptions lookup in a zero-argument function, with no Koin work done
 * when the object is constructed.
 */
package com.torneren.android.app.application

import android.content.ComponentCallbacks
import com.torneren.android.app.push.ResyncBrazePushSubscriptions
import org.koin.android.ext.android.getKoinScope
import org.koin.core.parameter.ParametersDefinition
import org.koin.core.qualifier.Qualifier

class ResyncBrazePushSubscriptionsProvider constructor(private val callbacks: ComponentCallbacks,
    private val qualifier: Qualifier?,
    private val function: ParametersDefinition?)
 :Function0<ResyncBrazePushSubscriptions> by {
	/**
	 * On each invoke(), the Koin scope of callbacks resolves the type using the stored qualifier
	 * and parameter definition.
	 */
	callbacks
		.getKoinScope().get(ResyncBrazePushSubscriptions::class, qualifier, function)
}
