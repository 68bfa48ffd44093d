package com.velsarix.android

/**
 * Removes every stored live activity state through the controller, one key at a time.
 */
internal object ClearLiveActivityStatesAction : (PushSDK) -> Unit {
    override fun invoke(sdk: PushSDK) {
        val controller = sdk.liveActivityController
        // Copy the keys first since removing states changes the map
        controller.notificationStates.keys.toList().forEach { controller.removeActivityState(it) }
    }
}
