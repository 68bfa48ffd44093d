/*
 * Computes (str.hashCode() + i) * i2 with int wraparound; a null str throws NullPointerException.
 */
package net.sydalor.android.util;

public final class PlayerChromeClient {
    public static int hashCombine(String str, int i, int i2) {
        return (str.hashCode() + i) * i2;
    }
}
