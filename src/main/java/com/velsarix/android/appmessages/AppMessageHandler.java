/*
 * Implements MarkerInterface2 and keeps the AppMessageView given at construction, adding no
 * methods of its own.
 */
package com.velsarix.android.appmessages;

import com.velsarix.android.MarkerInterface2;

public final class AppMessageHandler implements MarkerInterface2 {
    public final AppMessageView controller;

    public AppMessageHandler(AppMessageView controller) {
        this.controller = controller;
    }
}
