/*
 * A process-wide mutable holder. Until it is set, the density is 1, both sizes are 0 and
 * initialized is false.
 */
package com.torneren.android.app.support

/**
 * Screen metrics read once at startup, for views that size themselves by the screen.
 */
object DataContext {
    var screenDensity: Float = 1f
    var screenWidth: Int = 0
    var screenHeight: Int = 0
    var initialized: Boolean = false
}
