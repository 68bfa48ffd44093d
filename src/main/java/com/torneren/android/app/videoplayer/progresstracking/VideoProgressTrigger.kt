/*
 * Defines the two kinds of progress trigger, by fraction played or by time left. Each carries its
 * callback and a fired flag, and toString gives the kind and threshold, such as
 * PercentageTrigger(0.25).
 */
package com.torneren.android.app.videoplayer.progresstracking

/** An action an [ExoVideoProgressTracker] runs once per video when playback reaches a point. */
sealed class VideoProgressTrigger(val onTriggered: () -> Unit) {
    /**
     * Mutable and starts false; nothing in this class sets or resets it.
     */
    var wasTriggered = false
}

/** Fires once the played part of the content reaches [percentage] (0.25 = a quarter). */
class PercentageTrigger(val percentage: Float, onTriggered: () -> Unit) : VideoProgressTrigger(onTriggered) {
    override fun toString() = "PercentageTrigger($percentage)"
}

/** Fires once no more than [timeLeftInMs] of the content remain. */
class RemainingTimeTrigger(val timeLeftInMs: Long, onTriggered: () -> Unit) : VideoProgressTrigger(onTriggered) {
    override fun toString() = "RemainingTimeTrigger($timeLeftInMs)"
}
