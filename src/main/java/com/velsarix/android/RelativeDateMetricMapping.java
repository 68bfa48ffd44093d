/*
 * Maps RelativeDateDisplayMetric ordinals to case numbers: MINUTES 1, HOURS 2, DAYS 3. Any other
 * constant, or a listed one missing at runtime and skipped through the caught NoSuchFieldError,
 * reads as 0. A lookup such as $EnumSwitchMapping$0[m.ordinal()] that returns 0 therefore means
 * the metric is unmapped.
 */
package com.velsarix.android;

import com.velsarix.android.enums.RelativeDateDisplayMetric;

public abstract class RelativeDateMetricMapping {
    public static final int[] $EnumSwitchMapping$0;

    static {
        int[] mapping = new int[RelativeDateDisplayMetric.values().length];
        try {
            mapping[RelativeDateDisplayMetric.MINUTES.ordinal()] = 1;
        } catch (NoSuchFieldError e) {
        }
        try {
            mapping[RelativeDateDisplayMetric.HOURS.ordinal()] = 2;
        } catch (NoSuchFieldError e) {
        }
        try {
            mapping[RelativeDateDisplayMetric.DAYS.ordinal()] = 3;
        } catch (NoSuchFieldError e) {
        }
        $EnumSwitchMapping$0 = mapping;
    }
}
