/*
 * Eagerly creates one shared PushUserProfile when the class is first initialised.
 */
package com.velsarix.android;

public abstract class ProviderHolder {
    public static final PushUserProfile instance = new PushUserProfile();
}
