/*
 * Handles a config response body. It decodes the body with the lenient JSON settings and stamps
 * the origin version. It then persists the config and its domain id in the settings store and
 * hands the config to the icon handler.
 */
package com.velsarix.android.providers

import com.velsarix.android.PushLogger
import com.velsarix.android.enums.PNSettingsKey
import com.velsarix.android.extensions.LenientJson
import com.velsarix.android.models.PNApplicationConfig
import kotlinx.serialization.builtins.nullable

class ConfigResponseHandler(
    private val provider: ApplicationConfigProvider,
    private val iconHandler: ConfigIconHandler
) : (String, Number, String?) -> Unit {
    override fun invoke(res: String, code: Number, originVersion: String?) {
        val httpStatus = code.toInt()
        val json = LenientJson.json
        PushLogger.logger.verbose("Hydrated PNApplicationConfig from remote")
        // A decode failure throws out of invoke here, before anything is stored or any callback
        // runs.
        val cfg = json.decodeFromString(PNApplicationConfig.serializer(), res)
        // Records the origin version in the stored config, so a later cached read carries the
        // version it came from.
        cfg.originVersion = originVersion
        val settingsManager = provider.settingsManager
        settingsManager.store.putValue(
            PNSettingsKey.APP_CONFIG.key,
            settingsManager.json.encodeToString(PNApplicationConfig.serializer().nullable, cfg)
        )
        settingsManager.store.putValue(PNSettingsKey.DOMAIN_ID.key, cfg.appId)
            .also {
                if (it == null) {
                    settingsManager.store.removeValue(PNSettingsKey.DOMAIN_ID.key)
                }
            }
        iconHandler(cfg)
    }

}
