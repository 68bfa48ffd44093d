package com.velsarix.android.session;

import com.velsarix.android.RepeatingTimer;
import com.velsarix.android.interfaces.StateProvider;

import java.util.Set;

/**
 * State provider that also exposes a timer and the set of sessions.
 */
public interface SessionStore extends StateProvider {
    RepeatingTimer getStorage();

    Set getSessions();
}
