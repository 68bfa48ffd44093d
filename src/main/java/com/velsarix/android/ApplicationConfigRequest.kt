/*
 * Loads the application config and hands its e-commerce config to onSuccess only when the
 * e-commerce feature flag is present, the config exists and its item type is not UNKNOWN. Every
 * other outcome, including a load failure, only logs a warning, so onSuccess is never called.
 */
package com.velsarix.android

import com.velsarix.android.enums.PNECommItemType
import com.velsarix.android.models.PNECommConfig

/**
 * Loads the application config and passes its e-commerce configuration to the success callback
 * when e-commerce is enabled for the application
 */
internal class ApplicationConfigRequest(
    private val onSuccess: (PNECommConfig) -> Unit,
    private val functionName: String) : (PushSDK) -> Unit {
    override fun invoke(sdk: PushSDK) {
        sdk.applicationConfigProvider.load({ appConfig ->
            if (appConfig.flags.contains("FEAT_DOMAIN_INTEGRATIONS_ECOMM") == false) {
                PushLogger.logger.warn("E-Commerce support is not currently enabled for this application")
            } else {
                val ecommConfig = appConfig.ecommConfig
                if (ecommConfig == null) {
                    PushLogger.logger.warn("E-Commerce configuration is not defined for this application")
                } else if (ecommConfig.itemType === PNECommItemType.UNKNOWN) {
                    PushLogger.logger.warn("E-Commerce configuration has unrecognized item type: ${ecommConfig.itemTypeRawValue}")
                } else {
                    onSuccess(ecommConfig)
                }
            }
        }, { error ->
            PushLogger.logger.warn(error.toString())
            // The function name in the log shows which public call failed.
            PushLogger.logger.warn("[$functionName] Unable to load Application Config")
        })
    }
}
