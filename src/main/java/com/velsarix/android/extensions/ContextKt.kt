package com.velsarix.android.extensions

import android.content.Context

// Tablets have a smallest screen width of 600dp or more
internal fun Context.isTablet(): Boolean = resources.configuration.smallestScreenWidthDp >= 600
