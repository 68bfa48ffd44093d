/*
 * Acts as a function object that returns a WeatherDrawableResolver from Koin on each call, using
 * the stored qualifier and parameters.
 */
package com.torneren.android.app.feed.views.weekend

import com.torneren.android.app.utils.WeatherDrawableResolver
import org.koin.core.annotation.KoinInternalApi
import org.koin.core.component.KoinComponent
import org.koin.core.component.KoinScopeComponent
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.Qualifier

class WeatherDrawableResolverProvider(
    private val component: KoinComponent,
    private val qualifier: Qualifier?,
    private val parameters: (() -> ParametersHolder)?
) : () -> WeatherDrawableResolver? {

    @OptIn(KoinInternalApi::class)
    override fun invoke(): WeatherDrawableResolver? {
        // A scope component resolves from its own scope, so scoped definitions are found. Any
        // other component falls back to the Koin root scope.
        val scope = if (component is KoinScopeComponent) {
            component.scope
        } else {
            component.getKoin().scopeRegistry.rootScope
        }
        return scope.get<WeatherDrawableResolver>(qualifier = qualifier, parameters = parameters)
    }
}
