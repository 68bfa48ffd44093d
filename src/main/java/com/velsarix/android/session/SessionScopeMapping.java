/*
 * Maps PNSessionScope ordinals to case numbers: LIFETIME_IN_APP 1, SESSION_TIME_IN_APP 2,
 * SESSION_START 3, CUSTOM 4. LifetimeSessionScope and TimedSessionScope return the constants
 * mapped to 1 and 2. Constants that are unlisted or absent at runtime stay 0.
 */
package com.velsarix.android.session;

import com.velsarix.android.enums.PNSessionScope;

public abstract class SessionScopeMapping {
    public static final int[] $EnumSwitchMapping$0;

    static {
        int[] mapping = new int[PNSessionScope.values().length];
        try {
            mapping[PNSessionScope.LIFETIME_IN_APP.ordinal()] = 1;
        } catch (NoSuchFieldError e) {
        }
        try {
            mapping[PNSessionScope.SESSION_TIME_IN_APP.ordinal()] = 2;
        } catch (NoSuchFieldError e) {
        }
        try {
            mapping[PNSessionScope.SESSION_START.ordinal()] = 3;
        } catch (NoSuchFieldError e) {
        }
        try {
            mapping[PNSessionScope.CUSTOM.ordinal()] = 4;
        } catch (NoSuchFieldError e) {
        }
        $EnumSwitchMapping$0 = mapping;
    }
}
