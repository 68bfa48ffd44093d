/*
 * Shared SessionScopeProvider whose getScope returns the static constant
 * PNSessionScope.LIFETIME_IN_APP on every call, whichever instance it is called on.
 */
package com.velsarix.android.session;

import com.velsarix.android.enums.PNSessionScope;

public final class LifetimeSessionScope implements SessionScopeProvider {
    public static final LifetimeSessionScope instance = new LifetimeSessionScope();
    public static final PNSessionScope scope = PNSessionScope.LIFETIME_IN_APP;

    @Override
    public final PNSessionScope getScope() {
        return scope;
    }
}
