/*
 * Loads a drawable resource and returns it wrapped and tinted with a color resource, which is
 * useful for recoloring one icon in several places.
 */
package com.torneren.android.app.utils

import android.content.Context
import android.graphics.drawable.Drawable
import androidx.annotation.ColorRes
import androidx.annotation.DrawableRes
import androidx.appcompat.content.res.AppCompatResources
import androidx.core.content.ContextCompat
import androidx.core.graphics.drawable.DrawableCompat

fun setTint(
    context: Context,
    @DrawableRes drawableResId: Int,
    @ColorRes colorResId: Int
): Drawable {
    val drawable = AppCompatResources.getDrawable(context, drawableResId)
    val color = ContextCompat.getColor(context, colorResId)
    // The !! throws if the resource id resolves to no drawable. The tint is applied to the wrapped
    // drawable, and that wrapped drawable is what is returned.
    return DrawableCompat.wrap(drawable!!).apply {
        DrawableCompat.setTint(this, color)
    }
}
