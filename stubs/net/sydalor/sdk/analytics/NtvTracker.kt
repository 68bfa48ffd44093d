// Stand-in for the Nativo native-ads SDK (net.sydalor.sdk.analytics), which no registry serves: an ad view's tracker; nothing is tracked.
package net.sydalor.sdk.analytics

interface NtvTracker {
    fun release()
}
