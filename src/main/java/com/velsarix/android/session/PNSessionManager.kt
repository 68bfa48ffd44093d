/*
 * Holds the collaborators for session timing: the lifetime and transient stores, the event
 * manager, the app config provider and the heartbeat listener. It also holds mutable state that
 * HeartbeatFunction reads and clears. The secondary constructor builds both stores from the given
 * settings and context, sets a heartbeat interval of 60 and passes the stored app message handler
 * as the listener. sessionForScope maps every scope onto one of the two stores.
 */
package com.velsarix.android.session

import android.content.Context
import com.velsarix.android.EventManager
import com.velsarix.android.PNSettingsManager
import com.velsarix.android.RepeatingTimer
import com.velsarix.android.StoredAppMessageHandler
import com.velsarix.android.enums.PNSessionScope
import com.velsarix.android.providers.ApplicationConfigProvider

/**
 * Provides management for time-driven actions that occur within a given application runtime
 */
internal class PNSessionManager(
    context: Context,
    settings: PNSettingsManager,
    val appConfigProvider: ApplicationConfigProvider,
    val eventManager: EventManager,
    val lifetimeSession: LifetimeSession,
    val transientSession: TransientSession,
    val heartbeatInterval: Long,
    val onHeartbeat: (newSessionStarted: Boolean) -> Unit,
) {
    /**
     * StoredAppMessageHandler is passed directly as onHeartbeat, so it has to be a (Boolean) ->
     * Unit.
     */
    constructor(
        context: Context,
        settings: PNSettingsManager,
        appConfigProvider: ApplicationConfigProvider,
        eventManager: EventManager,
        appMessageHandler: StoredAppMessageHandler
    ) : this(
        context,
        settings,
        appConfigProvider,
        eventManager,
        LifetimeSession(settings, context),
        TransientSession(settings, context),
        heartbeatInterval = 60,
        onHeartbeat = appMessageHandler
    )

    /**
     * When true, the next heartbeat also starts a session once the threshold since the last touch
     * has passed, even on the same local day.
     */
    var sessionStartPending: Boolean = false
    var heartbeatTimer: RepeatingTimer? = null

    /**
     * Retrieve a [SessionStore] implementation based on current scope
     */
    fun sessionForScope(scope: PNSessionScope): SessionStore = when (scope) {
        // Lifetime and session-start scopes share lifetimeSession; session-time and custom scopes
        // share transientSession.
        PNSessionScope.LIFETIME_IN_APP -> lifetimeSession
        PNSessionScope.SESSION_TIME_IN_APP -> transientSession
        PNSessionScope.SESSION_START -> lifetimeSession
        PNSessionScope.CUSTOM -> transientSession
    }
}
