/*
 * Two-value direction enum, in which UP has ordinal 0 and DOWN has ordinal 1.
 */
package com.velsarix.android;

public enum SwipeDirection {
    UP,
    DOWN
}
