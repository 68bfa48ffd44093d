package com.velsarix.android

import com.velsarix.android.models.PNApplicationConfig
import com.velsarix.android.session.HeartbeatFunction

/**
 * Handles updating session tracking state when the application
 * configuration is received.
 * 
 * Session tracking (the heartbeat timer) is started when session tracking is not
 * limited to subscribers, or when the user is subscribed.
 * 
 * @param sdk The PushSDK instance to access user settings and session manager
 */
internal class SessionTrackingConfigHandler(
    private val sdk: PushSDK
) : (PNApplicationConfig) -> Unit {
    /**
     * Invoked when the SDK receives an updated application configuration
     * 
     * @param config The latest application configuration
     */
    override fun invoke(config: PNApplicationConfig) {

        val sessionManager = sdk.sessionManager
        val subscriberSessionTrackingOnly = config.subscriberSessionTrackingOnly
        val isSubscribed = sdk.settings.isSubscribed()
        // An explicit false is needed to enable tracking for everyone; a null setting falls back
        // to requiring a subscription.
        val shouldEnableSessionTracking =
            subscriberSessionTrackingOnly == false || isSubscribed

        if (shouldEnableSessionTracking) {
            // An existing timer is restarted; start is a no-op if it is already running.
            if (sessionManager.heartbeatTimer != null) {
                sessionManager.heartbeatTimer?.start()
            } else {
                // Creating the timer under the session manager lock; the null check is outside the
                // lock, so two concurrent calls can both reach this branch.
                synchronized(sessionManager) {
                    val interval = sessionManager.heartbeatInterval
                    val heartbeat = HeartbeatFunction(sessionManager)

                    // startNow defaults to true, so the heartbeat begins here.
                    sessionManager.heartbeatTimer = RepeatingTimer(task = heartbeat, periodSeconds = interval)
                }
            }
        }
    }


}
