/*
 * Session store for the timed scope. It keeps values in preferences named after its scope and runs
 * a timer that writes the shared PeriodicTimerTask run count as runtime. It also holds an
 * insertion-ordered in-memory set of keys that saveTriggers leaves out.
 */
package com.velsarix.android.session

import android.content.Context
import com.velsarix.android.PNSettingsManager
import com.velsarix.android.PNSharedPreferences
import com.velsarix.android.PeriodicTimerTask
import com.velsarix.android.RepeatingTimer
import com.velsarix.android.enums.PNSessionScope

class TransientSession(appSettings: PNSettingsManager, context: Context) : SessionStore, SessionScopeProvider {
    private val scopeDescriptor: TimedSessionScope = TimedSessionScope.instance

    override val scope: PNSessionScope
        get() = scopeDescriptor.scope

    override val state: PNSharedPreferences = PNSharedPreferences(context, SessionKeys.scopeKey(this))

    var timer: RepeatingTimer = RepeatingTimer({
        // Overwrites runtime with the shared run count instead of incrementing it, so the value
        // follows that task's count, not this timer's ticks.
        state.putValue("runtime", PeriodicTimerTask.runCount)
    })

    private val suppressedKeysSet: LinkedHashSet<String> = LinkedHashSet()

    override val storage: RepeatingTimer
        get() = timer

    override val sessions: MutableSet<String> = suppressedKeysSet
    val defaultTimeout = 10.0
}
