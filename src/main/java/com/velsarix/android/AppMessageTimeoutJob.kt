package com.velsarix.android

import kotlinx.coroutines.delay
import kotlin.time.Duration.Companion.seconds

internal class AppMessageTimeoutJob(private val sdk: PushSDK) {
    /**
     * Waits 15 seconds, then calls the app message controller, if one is set, without a callback
     */
    suspend fun execute() {
        // A fallback if the controller was not ready sooner; nothing happens when none is set
        // after 15 seconds.
        delay(15.seconds) // TODO: Allow developer to configure delay for initialization of App Message manager
        sdk.appMessageController?.loadPromptMessages(null)
    }
}
