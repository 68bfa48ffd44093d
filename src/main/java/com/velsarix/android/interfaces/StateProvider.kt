/*
 * Single-property interface exposing PNSharedPreferences; SessionStore extends it.
 */
package com.velsarix.android.interfaces

import com.velsarix.android.PNSharedPreferences

/**
 * Gives access to the shared preferences state.
 */
interface StateProvider {
    val state: PNSharedPreferences
}
