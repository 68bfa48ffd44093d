/*
 * Session store for the lifetime scope. It keeps values in preferences named after its scope and
 * runs a timer whose callback adds one to a stored runtime counter. It also holds an in-memory set
 * of keys that saveTriggers leaves out.
 */
package com.velsarix.android.session

import android.content.Context
import com.velsarix.android.PNSettingsManager
import com.velsarix.android.PNSharedPreferences
import com.velsarix.android.RepeatingTimer
import com.velsarix.android.enums.PNSessionScope
import java.util.Date

class LifetimeSession(appSettings: PNSettingsManager, context: Context) : SessionStore, SessionScopeProvider {
    val settings: PNSettingsManager = appSettings

    private val scopeDescriptor: LifetimeSessionScope = LifetimeSessionScope.instance

    override val scope: PNSessionScope
        get() = scopeDescriptor.scope

    /**
     * The file name is PNSession plus the scope enum name, so scope must be usable here; it is,
     * because scopeDescriptor is initialized above.
     */
    override val state: PNSharedPreferences = PNSharedPreferences(context, SessionKeys.scopeKey(this))

    val runtimeTimer: RepeatingTimer = RepeatingTimer({
        state.apply {
            // A missing counter reads as 0, so the first tick stores 1.
            val runtime = prefs.getLong("runtime", 0)
            state.putValue("runtime", runtime + 1)
        }
    })

    /**
     * Held only in memory, so suppressed keys do not outlive this instance.
     */
    private val suppressedKeysSet: HashSet<String> = HashSet()

    override val storage: RepeatingTimer
        get() = runtimeTimer

    override val sessions: MutableSet<String> = suppressedKeysSet

    /**
     * When the app last went to the background, or null before the first time.
     */
    val lastTouch: Date?
        get() = state.prefs.getLong(SessionKeys.lastTouchedKey, -1L).takeIf { it != -1L }?.let { Date(it) }
}
