/*
 * Turns a density code from 1 to 5 into an icon size of 24, 36, 48, 72 or 96.
 */
package com.velsarix.android.extensions;

public abstract class IconSizeMapping {
    public static int iconSizeForDensity(int density) {
        switch (density) {
            case 1:
                return 24;
            case 2:
                return 36;
            case 3:
                return 48;
            case 4:
                return 72;
            case 5:
                return 96;
            default:
                // Any other code, including 0 or a negative value, throws NullPointerException,
                // because throw null raises that.
                throw null;
        }
    }
}
