/*
 * Defers retrieval of UserPushSubscriptionsManager from Koin until this Function0 is invoked.
 */
package com.torneren.android.app.application

import android.content.ComponentCallbacks
import com.torneren.android.app.push.UserPushSubscriptionsManager
import org.koin.android.ext.android.getKoinScope
import org.koin.core.parameter.ParametersDefinition
import org.koin.core.qualifier.Qualifier

class UserPushSubscriptionsManagerProvider constructor(private val callbacks: ComponentCallbacks,
    private val qualifier: Qualifier?,
    private val function: ParametersDefinition?)
 :Function0<UserPushSubscriptionsManager> by {
	/**
	 * The delegated lambda captures the constructor parameters, so repeated calls perform
	 * identical scope lookups with the same qualifier and parameter definition.
	 */
	callbacks
		.getKoinScope().get(UserPushSubscriptionsManager::class, qualifier, function)
}
