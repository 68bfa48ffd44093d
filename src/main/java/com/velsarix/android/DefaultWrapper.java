/*
 * Concrete BaseWrapper built on the shared SettingsManagerFactory.instance, with no behaviour of
 * its own.
 */
package com.velsarix.android;

import com.velsarix.android.wrappers.BaseWrapper;

public final class DefaultWrapper extends BaseWrapper {
    public DefaultWrapper() {
        super(SettingsManagerFactory.instance);
    }
}
