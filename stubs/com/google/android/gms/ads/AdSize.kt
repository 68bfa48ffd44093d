// Stand-in for the Google Mobile Ads SDK (com.google.android.gms.ads), whose public API no registry serves: an ad size.
package com.google.android.gms.ads

data class AdSize(val width: Int, val height: Int) {
    companion object {
        @JvmField val BANNER = AdSize(320, 50)
        /** Fills the container's width and takes the creative's height. */
        @JvmField val FLUID = AdSize(-3, -4)

        /** An inline adaptive banner spans the given width and at most the given height. */
        @JvmStatic
        fun getInlineAdaptiveBannerAdSize(width: Int, maxHeight: Int) = AdSize(width, maxHeight)
    }
}
