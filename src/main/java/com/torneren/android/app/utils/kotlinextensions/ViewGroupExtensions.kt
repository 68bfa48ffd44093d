package com.torneren.android.app.utils.kotlinextensions

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.annotation.LayoutRes

/** The direct children of this group, in order. */
val ViewGroup.children: List<View>
    get() = (0 until childCount).map { getChildAt(it) }

/** Inflates [layoutId] with this group as the parent, without attaching to it. */
fun ViewGroup.inflate(@LayoutRes layoutId: Int): View =
    LayoutInflater.from(context).inflate(layoutId, this, false)
