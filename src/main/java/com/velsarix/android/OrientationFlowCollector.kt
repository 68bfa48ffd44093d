/*
 * Collects orientation events from the lifecycle tracker. Each event is stored on the tracker,
 * announced to every registered observer, then logged against the current activity. The collect
 * call suspends for as long as the flow keeps emitting.
 */
package com.velsarix.android

import kotlinx.coroutines.flow.collectLatest

internal class OrientationFlowCollector(
    private val controller: ActivityLifecycleTracker
) {
    suspend fun collect() {
        controller.eventFlow
            .collectLatest { eventOrientation ->
                PushLogger.logger.verbose("[${ActivityLifecycleTracker.TAG}] publishing received event for orientation change: $eventOrientation")
                controller.apply {
                    // Orientation is set before observers run, so an observer reading it from the
                    // tracker sees the new value.
                    orientation = eventOrientation

                    for ((_, observer) in ActivityLifecycleTracker.observers) {
                        observer.onOrientationChanged(eventOrientation)
                    }
                }

                // Falls back to the platform's activity when the tracker holds none; if both are
                // null the change is not logged.
                val currentActivity = controller.currentActivity ?: PushSDK.getInstanceOrNull()?.platformCallbacks?.platformActivity()

                if (currentActivity != null) {
                    PushLogger.logger.verbose(
                        "[${ActivityLifecycleTracker.TAG}] Orientation changed: ${controller.orientation.name} on ${ActivityLifecycleTracker.describeActivity(currentActivity)}"
                    )
                }
            }
    }
}
