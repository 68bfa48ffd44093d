package com.velsarix.android

/**
 * Each tick of the subscriber state timer is passed to the SDK for evaluation.
 */
internal class SubscriberStateTimerHandler(private val sdk: PushSDK) : (PNScheduledTimer) -> Unit {
    override fun invoke(timer: PNScheduledTimer) = sdk.subscriberStateEvaluationTimerDidAdvance(timer)
}
