/*
 * Plays enter and exit animations for an app message view through the view's property animator,
 * following the optional behavior's enter and exit configs. If the config is absent or not
 * Enabled, the completion callback runs at once and nothing animates. Otherwise every listed
 * animation type adds its properties to one animator, which runs with the config's duration and an
 * accelerate-decelerate interpolator and invokes the callback from its end action. Slide distances
 * come from window bounds read once when the animator is constructed.
 */
package com.velsarix.android.appmessages

import android.content.Context
import android.view.animation.AccelerateDecelerateInterpolator
import com.velsarix.android.PNHelpers
import com.velsarix.android.models.PNAnimationConfig
import com.velsarix.android.models.PNDisplayAnimationBehavior

/**
 * MessageAnimator implementation that applies animations based on the provided behavior.
 *
 * @param behavior The animation behavior configuration
 * @param context Android context used to read the window bounds
 */
internal class DisplayAnimator(
    private val behavior: PNDisplayAnimationBehavior?,
    context: Context
) : MessageAnimator {

    /**
     * Read only at construction, so a later change in window size does not change how far a slide
     * travels.
     */
    private val bounds = PNHelpers.getWindowBounds(context)

    override fun animateOut(view: android.view.View, onComplete: (() -> Unit)?) {
        val exitConfig = behavior?.exit
        // Also covers a null behavior, because the safe call then yields null.
        if (exitConfig !is PNAnimationConfig.Enabled) {
            onComplete?.invoke()
            return
        }

        val animations = exitConfig.animations
        var animator = view.animate()

        animations.forEach { animation ->
            when (animation) {
                com.velsarix.android.enums.AnimationType.FADE -> animator = animator.alpha(0f)
                // Exit zooms end at scale 2 for ZOOM_IN (grow away) and at scale 0 for ZOOM_OUT
                // (shrink away).
                com.velsarix.android.enums.AnimationType.ZOOM_IN -> animator = animator.scaleX(2f).scaleY(2f)
                com.velsarix.android.enums.AnimationType.ZOOM_OUT -> animator = animator.scaleX(0f).scaleY(0f)
                // A slide exits by a full window dimension; for example, in a window 2000 px tall,
                // SLIDE_UP moves the view to translationY -2000.
                com.velsarix.android.enums.AnimationType.SLIDE_UP -> animator = animator.translationY(-bounds.height().toFloat())
                com.velsarix.android.enums.AnimationType.SLIDE_DOWN -> animator = animator.translationY(bounds.height().toFloat())
                com.velsarix.android.enums.AnimationType.SLIDE_RIGHT -> animator = animator.translationX(bounds.width().toFloat())
                com.velsarix.android.enums.AnimationType.SLIDE_LEFT -> animator = animator.translationX(-bounds.width().toFloat())
                else -> {}
            }
        }

        // The callback runs from the end action, which the property animator invokes when the
        // animation ends rather than when it is cancelled.
        animator
            .setDuration(exitConfig.durationMillis.toLong())
            .setInterpolator(AccelerateDecelerateInterpolator())
            .withEndAction { onComplete?.invoke() }
            .start()
    }

    override fun animateIn(view: android.view.View, onComplete: (() -> Unit)?) {
        val enterConfig = behavior?.enter
        if (enterConfig !is PNAnimationConfig.Enabled) {
            onComplete?.invoke()
            return
        }

        val animations = enterConfig.animations

        // Set initial state based on animations
        animations.forEach { animation ->
            when (animation) {
                com.velsarix.android.enums.AnimationType.FADE -> view.alpha = 0f
                // The also block sets scaleY before scaleX is assigned, so ZOOM_IN starts both
                // axes at 0.2 and grows, while ZOOM_OUT starts at 1.5 and shrinks.
                com.velsarix.android.enums.AnimationType.ZOOM_IN -> view.scaleX = 0.2f.also { view.scaleY = 0.2f }
                com.velsarix.android.enums.AnimationType.ZOOM_OUT -> view.scaleX = 1.5f.also { view.scaleY = 1.5f }
                com.velsarix.android.enums.AnimationType.SLIDE_UP -> view.translationY = bounds.height().toFloat()
                com.velsarix.android.enums.AnimationType.SLIDE_DOWN -> view.translationY = -bounds.height().toFloat()
                com.velsarix.android.enums.AnimationType.SLIDE_RIGHT -> view.translationX = -bounds.width().toFloat()
                com.velsarix.android.enums.AnimationType.SLIDE_LEFT -> view.translationX = bounds.width().toFloat()
                else -> {}
            }
        }

        // Animate to final state
        var animator = view.animate()

        // Fade and zoom types animate back to full alpha and scale 1.
        animations.forEach { animation ->
            when (animation) {
                com.velsarix.android.enums.AnimationType.FADE -> animator = animator.alpha(1f)
                com.velsarix.android.enums.AnimationType.ZOOM_IN, com.velsarix.android.enums.AnimationType.ZOOM_OUT -> animator = animator.scaleX(1f).scaleY(1f)
                com.velsarix.android.enums.AnimationType.SLIDE_UP, com.velsarix.android.enums.AnimationType.SLIDE_DOWN -> animator = animator.translationY(1f)
                com.velsarix.android.enums.AnimationType.SLIDE_RIGHT, com.velsarix.android.enums.AnimationType.SLIDE_LEFT -> animator = animator.translationX(1f)
                else -> {}
            }
        }

        animator
            .setDuration(enterConfig.durationMillis.toLong())
            .setInterpolator(AccelerateDecelerateInterpolator())
            .withEndAction { onComplete?.invoke() }
            .start()
    }
}
