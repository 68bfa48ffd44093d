/*
 * Runs on each heartbeat timer tick and decides from the app config whether a new session begins.
 * It tracks either a session start or a heartbeat event, clears the manager's pending-start flag,
 * and tells the manager's onHeartbeat listener which case occurred.
 */
package com.velsarix.android.session

import com.velsarix.android.RepeatingTimer
import com.velsarix.android.enums.PNTrackedEventAction
import java.util.Date

/**
 * Heartbeat timer callback: tracks a session start or a heartbeat and notifies the manager's listener
 */
internal class HeartbeatFunction(private val manager: PNSessionManager) : (RepeatingTimer) -> Unit {
    override fun invoke(timer: RepeatingTimer) {
        // Without an app config no session can start, so the tick counts as a heartbeat.
        val isSessionStart = manager.appConfigProvider.settingsManager.getAppConfig()?.let {
            SessionStorage.shouldStartNewSession(
                manager.lifetimeSession,
                it.userSessionThreshold,
                it.userSessionTimezone,
                manager.sessionStartPending,
                Date()
            )
        } ?: false

        if (isSessionStart) {
            manager.eventManager.trackEvent(PNTrackedEventAction.SESSION_START, null)
        }
        // Cleared after the check, so a pending start affects only the tick that reads it.
        manager.sessionStartPending = false
        manager.onHeartbeat(isSessionStart)

        if (!isSessionStart) {
            manager.eventManager.trackEvent(PNTrackedEventAction.SESSION_HEARTBEAT, null)
        }
    }

}
