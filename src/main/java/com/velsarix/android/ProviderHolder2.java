/*
 * Eagerly creates one shared DefaultProvider when the class is first initialised.
 */
package com.velsarix.android;

public abstract class ProviderHolder2 {
    public static final DefaultProvider instance = new DefaultProvider();
}
