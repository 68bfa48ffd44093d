/*
 * Single-property interface for types tied to a PNSessionScope.
 */
package com.velsarix.android.session

import com.velsarix.android.enums.PNSessionScope

/**
 * Gives the PNSessionScope that an implementation stands for.
 */
interface SessionScopeProvider {
    val scope: PNSessionScope
}
