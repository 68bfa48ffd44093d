/*
 * Maps PNNotificationActionType ordinals to case numbers, DISMISS to 1 and OPEN_URL to 2, and
 * every other constant reads as 0. A listed constant missing at runtime is skipped through the
 * caught NoSuchFieldError and also stays 0.
 */
package com.velsarix.android;

import com.velsarix.android.enums.PNNotificationActionType;

public abstract class NotificationActionMapping {
    public static final int[] $EnumSwitchMapping$0;

    static {
        int[] mapping = new int[PNNotificationActionType.values().length];
        try {
            mapping[PNNotificationActionType.DISMISS.ordinal()] = 1;
        } catch (NoSuchFieldError e) {
        }
        try {
            mapping[PNNotificationActionType.OPEN_URL.ordinal()] = 2;
        } catch (NoSuchFieldError e) {
        }
        $EnumSwitchMapping$0 = mapping;
    }
}
