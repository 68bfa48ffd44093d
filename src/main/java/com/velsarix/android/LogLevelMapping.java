/*
 * Builds a lookup table from each PNLogLevel constant's ordinal to a case number, from VERBOSE 1
 * up to CRITICAL 6, for code that branches on log level.
 */
package com.velsarix.android;

import com.velsarix.android.enums.PNLogLevel;

public abstract class LogLevelMapping {
    public static final int[] $EnumSwitchMapping$0;

    static {
        // Sized by the enum's runtime constant count, so any constant not assigned below keeps the
        // default 0. Each try catches NoSuchFieldError, so a constant absent at runtime leaves its
        // slot at 0 instead of failing class initialisation.
        int[] mapping = new int[PNLogLevel.values().length];
        try {
            mapping[PNLogLevel.VERBOSE.ordinal()] = 1;
        } catch (NoSuchFieldError e) {
        }
        try {
            mapping[PNLogLevel.DEBUG.ordinal()] = 2;
        } catch (NoSuchFieldError e) {
        }
        try {
            mapping[PNLogLevel.INFO.ordinal()] = 3;
        } catch (NoSuchFieldError e) {
        }
        try {
            mapping[PNLogLevel.WARN.ordinal()] = 4;
        } catch (NoSuchFieldError e) {
        }
        try {
            mapping[PNLogLevel.ERROR.ordinal()] = 5;
        } catch (NoSuchFieldError e) {
        }
        try {
            mapping[PNLogLevel.CRITICAL.ordinal()] = 6;
        } catch (NoSuchFieldError e) {
        }
        $EnumSwitchMapping$0 = mapping;
    }
}
