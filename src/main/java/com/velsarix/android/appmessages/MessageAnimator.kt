/*
 * Animates message views in and out; onComplete is optional and may be null.
 */
package com.velsarix.android.appmessages

import android.view.View

/**
 * Plays a message's enter and exit animations on its view.
 */
internal interface MessageAnimator {
    fun animateIn(view: View, onComplete: (() -> Unit)?)
    fun animateOut(view: View, onComplete: (() -> Unit)?)
}
