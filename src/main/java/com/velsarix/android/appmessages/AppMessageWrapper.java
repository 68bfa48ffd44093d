/*
 * DismissHandler that pairs an AppMessageManager with the PNAppMessage it concerns. Both
 * references are fixed at construction, and the class declares no methods.
 */
package com.velsarix.android.appmessages;

import com.velsarix.android.models.PNAppMessage;

public final class AppMessageWrapper implements DismissHandler {
    public final AppMessageManager presenter;
    public final PNAppMessage message;

    public AppMessageWrapper(AppMessageManager presenter, PNAppMessage message) {
        this.presenter = presenter;
        this.message = message;
    }
}
