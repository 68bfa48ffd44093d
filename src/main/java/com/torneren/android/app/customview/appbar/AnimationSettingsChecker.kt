package com.torneren.android.app.customview.appbar

/** Whether the system lets the app animate (the developer options can turn animations off). */
interface AnimationSettingsChecker {
    fun isAnimationEnabled(): Boolean
}
