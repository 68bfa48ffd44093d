/*
 * Wraps an inflated "do not sell" link layout so callers can set its label and click action and
 * attach it to an activity's root view. create only inflates the layout, so the view shows only
 * after addToActivity adds it. That method picks layout params that match the root container type
 * and pins the view bottom-start with a bottom margin.
 */
package com.torneren.android.app.ccpa

import android.app.Activity
import android.view.Gravity
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.RelativeLayout
import torneren.android.feature_common.databinding.CcpaDoNotSellBinding

class CCPAViewHolder(private val binding: CcpaDoNotSellBinding) {

    companion object {
        fun create(parent: ViewGroup): CCPAViewHolder {
            // Passing false uses the parent only to resolve layout params; the view is added later
            // by addToActivity.
            val view = CcpaDoNotSellBinding.inflate(
                LayoutInflater.from(parent.context),
                parent,
                false
            )
            return CCPAViewHolder(view)
        }
    }

    val root: LinearLayout = binding.root

    fun setText(text: String) {
        binding.ccpaLinkTextTv.text = text
    }

    fun setOnClick(onClick: () -> Unit) {
        binding.root.setOnClickListener { onClick() }
    }

    fun addToActivity(activity: Activity, activityRoot: ViewGroup) {
        val layoutParams = getLayoutParamsForActivity(activity, activityRoot)
        activityRoot.addView(binding.root, layoutParams)
    }

    private fun getLayoutParamsForActivity(activity: Activity, activityRoot: ViewGroup): ViewGroup.MarginLayoutParams {

        // Converts 50 dp to pixels, e.g. a density of 2.0 gives 100 px; uses 150 px if resources
        // or display metrics are null.
        val dpsToPx: Int = activity.resources?.displayMetrics?.density?.let { (50 * it).toInt() } ?: 150

        // Params must match the parent's type for its bottom and start placement to apply; any
        // other container gets FrameLayout params.
        return when (activityRoot) {
            is RelativeLayout -> {
                RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT).apply {
                    addRule(RelativeLayout.ALIGN_PARENT_BOTTOM)
                    addRule(RelativeLayout.ALIGN_PARENT_START)
                    bottomMargin = dpsToPx
                }
            }
            is LinearLayout -> {
                LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT).apply {
                    gravity = Gravity.BOTTOM or Gravity.START
                    bottomMargin = dpsToPx
                }
            }
            else -> {
                FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT).apply {
                    gravity = Gravity.BOTTOM or Gravity.START
                    bottomMargin = dpsToPx
                }
            }
        }
    }
}
