/*
 * Acts as a deferred lookup: each call resolves QuietModePushSettings from the Koin scope of the
 * given component, using the optional qualifier and parameters.
 */
package com.torneren.android.app.feature_settings.ui.push

import android.content.ComponentCallbacks
import com.torneren.android.app.utils.QuietModePushSettings
import org.koin.android.ext.android.getKoinScope
import org.koin.core.annotation.KoinInternalApi
import org.koin.core.parameter.ParametersDefinition
import org.koin.core.qualifier.Qualifier

class QuietModePushSettingsProvider(
    private val thisInject: ComponentCallbacks,
    private val qualifier: Qualifier? = null,
    private val parameters: ParametersDefinition? = null
) : () -> QuietModePushSettings {
    /**
     * The opt-in is needed because getKoinScope is marked as internal Koin API.
     */
    @OptIn(KoinInternalApi::class)
    override operator fun invoke(): QuietModePushSettings {
        return thisInject.getKoinScope().get(QuietModePushSettings::class, qualifier, parameters)
    }
}
