/*
 * Maps PNSubscriberStatus ordinals so that DENIED gives 1 and DISMISSED gives 2, with every other
 * status left at 0. It holds the same entries as SubscriberStatusMapping's table.
 */
package com.velsarix.android;

import com.velsarix.android.enums.PNSubscriberStatus;

public abstract class PromptStatusMapping {
    public static final int[] $EnumSwitchMapping$0;

    static {
        int[] mapping = new int[PNSubscriberStatus.values().length];
        try {
            mapping[PNSubscriberStatus.DENIED.ordinal()] = 1;
        } catch (NoSuchFieldError e) {
        }
        try {
            mapping[PNSubscriberStatus.DISMISSED.ordinal()] = 2;
        } catch (NoSuchFieldError e) {
        }
        $EnumSwitchMapping$0 = mapping;
    }
}
