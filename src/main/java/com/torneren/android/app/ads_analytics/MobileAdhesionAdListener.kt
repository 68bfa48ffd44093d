package com.torneren.android.app.ads_analytics

import android.view.View
import android.view.ViewGroup

/** A screen told when its bottom adhesion ad has finished loading, with or without an ad. */
interface MobileAdhesionAdListener {
    fun onMobileAdhesionAdFinishedLoading(adIsPresent: Boolean, adContainer: ViewGroup, view: View?)
}
