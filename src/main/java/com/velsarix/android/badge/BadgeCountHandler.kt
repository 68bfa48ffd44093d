package com.velsarix.android.badge

/**
 * A launcher integration that can show the app's badge count.
 */
interface BadgeCountHandler
