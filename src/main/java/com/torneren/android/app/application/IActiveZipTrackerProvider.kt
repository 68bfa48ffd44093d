/*
 * Wraps retrieval of IActiveZipTracker from Koin in a zero-argument function, with no lookup at
 * construction.
 */
package com.torneren.android.app.application

import android.content.ComponentCallbacks
import com.torneren.android.app.utils.location.IActiveZipTracker
import org.koin.android.ext.android.getKoinScope
import org.koin.core.parameter.ParametersDefinition
import org.koin.core.qualifier.Qualifier

class IActiveZipTrackerProvider constructor(private val callbacks: ComponentCallbacks,
    private val qualifier: Qualifier?,
    private val function: ParametersDefinition?)
 :Function0<IActiveZipTracker> by {
	/**
	 * A null qualifier requests the unqualified definition. A null parameter definition supplies
	 * no injection parameters.
	 */
	callbacks
		.getKoinScope().get(IActiveZipTracker::class, qualifier, function)
}
