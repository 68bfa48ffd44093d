/*
 * Wraps a BackgroundJobsController lookup in a zero-argument function, so the lookup is put off
 * until a caller invokes it.
 */
package com.torneren.android.app.application

import android.content.ComponentCallbacks
import com.torneren.android.app.utils.BackgroundJobsController
import org.koin.android.ext.android.getKoinScope
import org.koin.core.annotation.KoinInternalApi
import org.koin.core.parameter.ParametersDefinition
import org.koin.core.qualifier.Qualifier

/**
 * The opt-in allows Koin calls marked as internal API. Each invocation asks the Koin scope of
 * callbacks for the type, using the stored qualifier and parameters.
 */
@OptIn(KoinInternalApi::class)
class BackgroundJobsControllerProvider constructor(private val callbacks: ComponentCallbacks,
    private val qualifier: Qualifier?,
    private val function: ParametersDefinition?)
 :Function0<BackgroundJobsController> by {
	callbacks
		.getKoinScope().get(BackgroundJobsController::class, qualifier, function)
}
