/*
 * Shows a five-second countdown on screen and finishes the activity when it reaches zero. start
 * brings the text view forward, draws the first value and starts CountdownHelper, whose ticks come
 * back through onCountdownTick; stop halts the helper and hides the view. Each value is drawn on
 * the main dispatcher from a plural resource, with a live-stream-over prefix when cached header
 * data reports live mode.
 */
package com.torneren.android.feature_nowcast.ui

import android.content.res.Resources
import android.view.View
import android.widget.TextView
import com.elnefen.magnumapi.network.model.type.NowcastMode
import com.torneren.android.app.application.HTVActivity
import com.torneren.android.app.data.IHeaderLoader
import com.torneren.android.app.utils.CountdownHelper
import com.torneren.android.feature_nowcast.R
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class NowcastCountdownManager constructor(
    private val activity: HTVActivity,
    private val countdownTextView: TextView?,
    private val headerLoader: IHeaderLoader,
) {

    /**
     * Also the first value start draws, before any tick arrives.
     */
    private val secondsToCount = 5
    private val countdownHelper = CountdownHelper(secondsToCount) { onCountdownTick(it) }

    fun start() {
        countdownTextView?.bringToFront()
        countdownTextView?.visibility = View.VISIBLE
        updateCountdownTextView(secondsToCount)
        countdownHelper.start()
    }

    fun stop() {
        countdownHelper.stop()
        countdownTextView?.visibility = View.GONE
    }

    /**
     * A tick of 0 finishes the activity; any other value, such as 3, is drawn as the remaining
     * count.
     */
    internal fun onCountdownTick(counter: Int): Unit {
        if (counter == 0) {
            activity.finish(false)
        } else {
            updateCountdownTextView(counter)
        }
    }

    private fun updateCountdownTextView(counter: Int) {
        // Runs on Dispatchers.Main because it writes to the TextView.
        activity.launch(Dispatchers.Main) {
            val cachedData = headerLoader.cachedData
            val mode = cachedData?.nowcast?.mode
            val resources: Resources? = activity.resources
            var newCountdown: String? = resources?.getQuantityString(
                R.plurals.nowcast_countdown,
                counter,
                counter
            )
            // The prefix is added only in live mode; null cached data or another mode leaves the
            // plain count.
            if (mode == NowcastMode.live) {
                newCountdown = resources?.getString(R.string.nowcast_countdown_live_stream_over) + newCountdown
            }
            countdownTextView?.text = newCountdown
        }
    }
}
