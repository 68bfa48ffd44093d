/*
 * Acts as a Function0 that fetches GetOpenWrapConfig from Koin only when it is called.
 */
package com.torneren.android.app.application

import android.content.ComponentCallbacks
import com.torneren.android.app.videoplayer.openwrap.GetOpenWrapConfig
import org.koin.android.ext.android.getKoinScope
import org.koin.core.parameter.ParametersDefinition
import org.koin.core.qualifier.Qualifier

class GetOpenWrapConfigProvider constructor(private val callbacks: ComponentCallbacks,
    private val qualifier: Qualifier?,
    private val function: ParametersDefinition?)
 :Function0<GetOpenWrapConfig> by {
	/**
	 * The captured callbacks supply the scope, while the qualifier and parameter definition are
	 * passed through unchanged on each call.
	 */
	callbacks
		.getKoinScope().get(GetOpenWrapConfig::class, qualifier, function)
}
