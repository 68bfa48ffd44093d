/*
 * Holds one shared LogSource and a tag string taken from that object's runtime simple class name.
 */
package com.velsarix.android;

public abstract class LogTags {
    public static final LogSource instance = new LogSource();
    public static final String tag;

    static {

        // Relies on instance already being set, because static initialisers run in source order.
        String name = instance.getClass().getSimpleName();
        tag = name;
    }
}
