/*
 * Builds two ordinal tables for placing in-app messages. $EnumSwitchMapping$0 maps
 * DeviceOrientation (PORTRAIT 1, LANDSCAPE 2), and $EnumSwitchMapping$1 maps PNAppMessagePosition
 * (TOP 1, BOTTOM 2, CENTER 3, FULLSCREEN 4).
 */
package com.velsarix.android.appmessages;

import com.velsarix.android.enums.DeviceOrientation;
import com.velsarix.android.enums.PNAppMessagePosition;

public abstract class AppMessagePositionMapping {
    public static final int[] $EnumSwitchMapping$0;
    public static final int[] $EnumSwitchMapping$1;

    static {
        // Both arrays are sized from values(), so any constant not named keeps 0. A named constant
        // that is missing at runtime is skipped by its NoSuchFieldError catch.
        int[] orientationMapping = new int[DeviceOrientation.values().length];
        try {
            orientationMapping[DeviceOrientation.PORTRAIT.ordinal()] = 1;
        } catch (NoSuchFieldError e) {
        }
        try {
            orientationMapping[DeviceOrientation.LANDSCAPE.ordinal()] = 2;
        } catch (NoSuchFieldError e) {
        }
        $EnumSwitchMapping$0 = orientationMapping;
        // Case numbers are set by name, not position, so a lookup for CENTER gives 3 whatever
        // CENTER's ordinal is.
        int[] positionMapping = new int[PNAppMessagePosition.values().length];
        try {
            positionMapping[PNAppMessagePosition.TOP.ordinal()] = 1;
        } catch (NoSuchFieldError e) {
        }
        try {
            positionMapping[PNAppMessagePosition.BOTTOM.ordinal()] = 2;
        } catch (NoSuchFieldError e) {
        }
        try {
            positionMapping[PNAppMessagePosition.CENTER.ordinal()] = 3;
        } catch (NoSuchFieldError e) {
        }
        try {
            positionMapping[PNAppMessagePosition.FULLSCREEN.ordinal()] = 4;
        } catch (NoSuchFieldError e) {
        }
        $EnumSwitchMapping$1 = positionMapping;
    }
}
