/*
 * Slides a banner view in or out with the slide_in_top and slide_out_top animations, each loaded
 * once on first use. showBanner makes the view visible before animating it in; hideBanner animates
 * it out and hides it only when that animation ends.
 */
package com.torneren.android.feature_nowcast.ui

import android.view.View
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import com.torneren.android.feature_nowcast.R

/**
 *
 * Helper class to slide a view in and out of a viewport, by using anims.
 */
class VLBannerAnimationHelper (private val bannerView: View) {

    /** Load the animations for showing and hiding the banner. */
    private val slideInAnimation by lazy {
        // Lazy because it needs bannerView's context; loaded on the first showBanner call.
        AnimationUtils.loadAnimation(bannerView.context, R.anim.slide_in_top)
    }

    private val slideOutAnimation by lazy {
        AnimationUtils.loadAnimation(bannerView.context, R.anim.slide_out_top)
    }

    fun showBanner() {
        // Setting an empty listener replaces any earlier one on this animation.
        slideInAnimation.setAnimationListener(object : Animation.AnimationListener {
            override fun onAnimationStart(animation: Animation?) {}

            override fun onAnimationEnd(animation: Animation?) {}

            override fun onAnimationRepeat(animation: Animation?) {}
        })
        // Made visible first so the slide-in can be drawn.
        bannerView.visibility = View.VISIBLE
        bannerView.startAnimation(slideInAnimation)
    }

    fun hideBanner() {
        // A new listener replaces the previous one on each call, so only the latest hide's end
        // callback runs.
        slideOutAnimation.setAnimationListener(object : Animation.AnimationListener {
            override fun onAnimationStart(animation: Animation?) {}

            override fun onAnimationEnd(animation: Animation) {
                // Deferred to the animation's end so the banner stays visible while it slides out.
                bannerView.visibility = View.GONE
            }

            override fun onAnimationRepeat(animation: Animation?) {}
        })
        bannerView.startAnimation(slideOutAnimation)
    }
}
