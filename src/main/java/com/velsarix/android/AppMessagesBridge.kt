package com.velsarix.android

import com.velsarix.android.models.PNAppMessageInteraction

/**
 * A proxy class that delays the calls to [AppMessages] until the PushSDK is configured.
 */
internal class AppMessagesBridge : AppMessages {
    /**
     * Each trigger is wrapped in an action and deferred until the SDK is configured and enabled,
     * so calls made earlier are not run straight away.
     */
    override fun trigger(condition: String, value: String) {
        PushSDK.executeWhenConfiguredIfEnabledWithConfig(AppMessageKeyValueAction(condition, value))
    }

    override fun trigger(conditions: HashMap<String, String>) {
        PushSDK.executeWhenConfiguredIfEnabledWithConfig(AppMessageMapAction(conditions))
    }

    override fun _platformBridgeProcessInteraction(interaction: PNAppMessageInteraction) {
        PushSDK.executeWhenConfiguredIfEnabledWithConfig(AppMessageInteractionAction(interaction))
    }
}
