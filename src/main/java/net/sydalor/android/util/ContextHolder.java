/*
 * Combines values as (i + i2) * i3 with int wraparound, e.g. (3, 5, 31) gives 248.
 */
package net.sydalor.android.util;

public final class ContextHolder {
    public static int hashCombine(int i, int i2, int i3) {
        return (Integer.hashCode(i) + i2) * i3;
    }
}
