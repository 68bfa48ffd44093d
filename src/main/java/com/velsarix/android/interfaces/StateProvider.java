package com.velsarix.android.interfaces;

import com.velsarix.android.PNSharedPreferences;

/**
 * Gives access to the shared preferences state.
 */
public interface StateProvider {
    PNSharedPreferences getState();
}
