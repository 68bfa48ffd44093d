/*
 * Keeps one PNLogger named "PushSDK" and returns that same instance from getLogger().
 */
package com.velsarix.android;

public abstract class PushLogger {
    public static final PNLogger logger = new PNLogger("PushSDK");

    public static final PNLogger getLogger() {
        return logger;
    }
}
