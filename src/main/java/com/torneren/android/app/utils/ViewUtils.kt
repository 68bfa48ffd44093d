/*
 * Fades a view out over one second, slowing toward the end, then hides it as GONE.
 */
package com.torneren.android.app.utils

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.view.View
import android.view.animation.DecelerateInterpolator

fun View.fadeOutAnimation() {
    animate().alpha(0f)
        .setDuration(1000)
        .setListener(object : AnimatorListenerAdapter() {
            override fun onAnimationEnd(animation: Animator) {
                visibility = View.GONE
                // Resetting alpha lets a later VISIBLE show the view opaque.
                alpha = 1f
            }
        })
        .setInterpolator(DecelerateInterpolator())
        .start()
}
