/*
 * Watches the app bar offset and, as the bar collapses, shrinks and fades first the author photo
 * and then the credentials, restoring each as it expands again. AppBarScrollCalculator decides
 * both thresholds from the offset, toolbar height and image dimension. The two flags remember what
 * was last applied, so an animation starts only when a threshold is crossed, not on every offset
 * callback.
 */
package com.torneren.android.feature_author_details.ui

import android.view.View
import androidx.interpolator.view.animation.FastOutSlowInInterpolator
import com.google.android.material.appbar.AppBarLayout
import com.torneren.android.feature_author_details.databinding.ActivityDetailAuthorBinding
import torneren.android.feature_common.R
import android.content.Context

private const val ANIMATION_DURATION_MS = 200L

class AppBarLayoutOffsetChangedListener(
    val binding: ActivityDetailAuthorBinding,
    private val scrollCalculator: AppBarScrollCalculator = AppBarScrollCalculator()
) :
    AppBarLayout.OnOffsetChangedListener {

    private var isCredentialsHidden = false
    private var isPhotoHidden = false

    override fun onOffsetChanged(
        appBarLayout: AppBarLayout,
        verticalOffset: Int
    ) {
        // Read in pixels on every callback and passed to the credentials check, which therefore
        // crosses its threshold later than the photo check.
        val authorDetailImageDimension =
            getContext().resources.getDimension(torneren.android.feature_common.R.dimen.author_detail_image_dimension)
        // AppBarLayout reports 0 when fully expanded and increasingly negative offsets while
        // collapsing.
        if (scrollCalculator.shouldHidePhoto(verticalOffset, binding.toolbar.height)) {
            if (!isPhotoHidden) {
                isPhotoHidden = true
                hideView(binding.authorImage)
            }
        } else if (isPhotoHidden) {
            isPhotoHidden = false
            showView(binding.authorImage)
        }

        if (scrollCalculator.shouldHideCredentials(
                verticalOffset, binding.toolbar.height, authorDetailImageDimension
            )
        ) {
            if (!isCredentialsHidden) {
                isCredentialsHidden = true
                hideView(binding.authorCredentials)
            }
        } else if (isCredentialsHidden) {
            isCredentialsHidden = false
            showView(binding.authorCredentials)
        }
    }

    private fun getContext(): Context = binding.root.context

    private fun hideView(view: View) {
        // Scale and alpha of 0 hide the view visually, but it keeps its layout space.
        applyCustomAnimation(view, 0F)
    }

    private fun showView(view: View) {
        applyCustomAnimation(view, 1F)
    }

    private fun applyCustomAnimation(
        view: View,
        value: Float
    ) {
        // A new animate() call on the same properties replaces any animation still running, so a
        // quick reversal animates from the current values.
        view.animate().apply {
            scaleX(value)
            scaleY(value)
            alpha(value)
            duration = ANIMATION_DURATION_MS
            interpolator = FastOutSlowInInterpolator()
        }
    }
}
