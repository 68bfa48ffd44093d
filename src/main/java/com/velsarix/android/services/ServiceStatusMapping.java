/*
 * Maps PNSubscriberStatus ordinals to case numbers: SUBSCRIBED 1, DISMISSED 2, DENIED 3,
 * NOT_DETERMINED 4. Unlike SubscriberStatusMapping, DENIED is 3 here and DISMISSED is 2, so the
 * two tables are not interchangeable. Constants that are unlisted or absent at runtime stay 0.
 */
package com.velsarix.android.services;

import com.velsarix.android.enums.PNSubscriberStatus;

public abstract class ServiceStatusMapping {
    public static final int[] $EnumSwitchMapping$0;

    static {
        int[] mapping = new int[PNSubscriberStatus.values().length];
        try {
            mapping[PNSubscriberStatus.SUBSCRIBED.ordinal()] = 1;
        } catch (NoSuchFieldError e) {
        }
        try {
            mapping[PNSubscriberStatus.DISMISSED.ordinal()] = 2;
        } catch (NoSuchFieldError e) {
        }
        try {
            mapping[PNSubscriberStatus.DENIED.ordinal()] = 3;
        } catch (NoSuchFieldError e) {
        }
        try {
            mapping[PNSubscriberStatus.NOT_DETERMINED.ordinal()] = 4;
        } catch (NoSuchFieldError e) {
        }
        $EnumSwitchMapping$0 = mapping;
    }
}
