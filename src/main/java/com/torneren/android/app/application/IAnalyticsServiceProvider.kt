/*
 * Supplies IAnalyticsService on demand through a Function0 whose body is a delegated lambda.
 */
package com.torneren.android.app.application

import android.content.ComponentCallbacks
import com.torneren.android.app.ads_analytics.IAnalyticsService
import org.koin.android.ext.android.getKoinScope
import org.koin.core.parameter.ParametersDefinition
import org.koin.core.qualifier.Qualifier

class IAnalyticsServiceProvider constructor(private val callbacks: ComponentCallbacks,
    private val qualifier: Qualifier?,
    private val function: ParametersDefinition?)
 :Function0<IAnalyticsService> by {
	/**
	 * The lambda captures the constructor parameters, so every invocation performs the same scope
	 * lookup with the same qualifier and parameters.
	 */
	callbacks
		.getKoinScope().get(IAnalyticsService::class, qualifier, function)
}
