/*
 * Reports whether system animations are on by reading the three global animation scale settings; a
 * zero in any one of them counts as disabled.
 */
package com.torneren.android.app.customview.appbar

import android.content.Context
import android.provider.Settings

class AnimationSettingsCheckerImpl(private val applicationContext: Context) : AnimationSettingsChecker {

    override fun isAnimationEnabled(): Boolean {
        return try {
            // Each read defaults to 1.0, so a missing setting counts as enabled.
            val windowScale = Settings.Global.getFloat(
                applicationContext.contentResolver,
                Settings.Global.WINDOW_ANIMATION_SCALE, 1.0f
            )
            val transitionScale = Settings.Global.getFloat(
                applicationContext.contentResolver,
                Settings.Global.TRANSITION_ANIMATION_SCALE, 1.0f
            )
            val animatorScale = Settings.Global.getFloat(
                applicationContext.contentResolver,
                Settings.Global.ANIMATOR_DURATION_SCALE, 1.0f
            )
            // For example, window 1.0, transition 0.5 and animator 0.0 give false.
            windowScale != 0.0f &&
                    transitionScale != 0.0f &&
                    animatorScale != 0.0f
        } catch (exception: Exception) {
            // Any failure while reading the settings falls back to treating animations as enabled.
            true
        }
    }
}
