/*
 * ensureNull accepts only null and throws ClassCastException for any non-null argument.
 */
package com.velsarix.android;

public abstract class TypeCasts {
    public static void ensureNull(Object obj) {
        if (obj != null) {
            throw new ClassCastException();
        }
    }
}
