/*
 * Shared SessionScopeProvider whose getScope returns the static constant
 * PNSessionScope.SESSION_TIME_IN_APP on every call, whichever instance it is called on.
 */
package com.velsarix.android.session;

import com.velsarix.android.enums.PNSessionScope;

public final class TimedSessionScope implements SessionScopeProvider {
    public static final TimedSessionScope instance = new TimedSessionScope();
    public static final PNSessionScope scope = PNSessionScope.SESSION_TIME_IN_APP;

    @Override
    public final PNSessionScope getScope() {
        return scope;
    }
}
