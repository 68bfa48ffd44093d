/*
 * RequestContent built directly from a byte array, which it hands to the superclass constructor.
 */
package com.velsarix.android.http;

public final class ByteArrayBody extends RequestContent {
    public ByteArrayBody(byte[] bytes) {
        super(bytes);
    }
}
