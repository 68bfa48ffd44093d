/*
 * Extends StateProvider; the app message session extensions write preferences through its state.
 */
package com.velsarix.android.session

import com.velsarix.android.RepeatingTimer
import com.velsarix.android.interfaces.StateProvider

/**
 * State provider that also exposes a timer and the set of sessions.
 */
interface SessionStore : StateProvider {
    val storage: RepeatingTimer

    val sessions: MutableSet<String>
}
