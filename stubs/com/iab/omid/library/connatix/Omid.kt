// Stand-in for the IAB Open Measurement SDK build for Connatix (com.iab.omid.library.connatix), which no registry serves: nothing is measured.
package com.iab.omid.library.connatix

import android.content.Context

object Omid {
    private var active = false

    fun activate(context: Context) { active = true }

    fun isActive() = active
}
