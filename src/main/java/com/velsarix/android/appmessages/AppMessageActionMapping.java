/*
 * Builds two ordinal lookup tables for in-app message handling. $EnumSwitchMapping$0 covers
 * ResponseSource, with only WINDOW_RESIZE set to 1. $EnumSwitchMapping$1 covers
 * PNAppMessageActionIdentifier, running from PAGE_LOAD_COMPLETED 1 through NONE 5. Constants that
 * are not listed read 0.
 */
package com.velsarix.android.appmessages;

import com.velsarix.android.enums.PNAppMessageActionIdentifier;
import com.velsarix.android.models.ResponseSource;

public abstract class AppMessageActionMapping {
    public static final int[] $EnumSwitchMapping$0;
    public static final int[] $EnumSwitchMapping$1;

    static {
        int[] sourceMapping = new int[ResponseSource.values().length];
        try {
            sourceMapping[ResponseSource.WINDOW_RESIZE.ordinal()] = 1;
        } catch (NoSuchFieldError e) {
        }
        $EnumSwitchMapping$0 = sourceMapping;
        // Built after the first table is assigned. Each try catches NoSuchFieldError, so a
        // constant absent at runtime stays 0 without stopping the other entries. NONE is given 5
        // rather than 0, so a 0 here means only an unlisted or absent constant.
        int[] actionMapping = new int[PNAppMessageActionIdentifier.values().length];
        try {
            actionMapping[PNAppMessageActionIdentifier.PAGE_LOAD_COMPLETED.ordinal()] = 1;
        } catch (NoSuchFieldError e) {
        }
        try {
            actionMapping[PNAppMessageActionIdentifier.IAM_PRIMARY.ordinal()] = 2;
        } catch (NoSuchFieldError e) {
        }
        try {
            actionMapping[PNAppMessageActionIdentifier.IAM_SECONDARY.ordinal()] = 3;
        } catch (NoSuchFieldError e) {
        }
        try {
            actionMapping[PNAppMessageActionIdentifier.IAM_CLOSE.ordinal()] = 4;
        } catch (NoSuchFieldError e) {
        }
        try {
            actionMapping[PNAppMessageActionIdentifier.NONE.ordinal()] = 5;
        } catch (NoSuchFieldError e) {
        }
        $EnumSwitchMapping$1 = actionMapping;
    }
}
