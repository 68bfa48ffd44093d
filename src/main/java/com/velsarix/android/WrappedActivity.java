/*
 * ActivityBase subclass that only keeps the NotificationPermissionManager given to its constructor
 * in a final public field, where other code can reach it.
 */
package com.velsarix.android;

import com.velsarix.android.activities.ActivityBase;

public final class WrappedActivity extends ActivityBase {
    public final NotificationPermissionManager delegate;

    public WrappedActivity(NotificationPermissionManager delegate) {
        this.delegate = delegate;
    }
}
