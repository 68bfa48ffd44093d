/*
 * Binds an upcoming nowcast's title and headline and turns its call-to-action text into a live
 * countdown to the start time. Each updateView cancels the previous timer before binding, so only
 * the newest nowcast's timer writes to the text. When the start time is missing or under a second
 * away, the text is set straight to the "watch now" string. The timer ticks every 500 ms and
 * switches to that same string when it finishes.
 */
package com.torneren.android.app.customview.appbar.nowcast

import android.os.CountDownTimer
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.TextView
import com.elnefen.magnumapi.network.model.data.NowcastData
import com.torneren.android.app.databinding.NowcastComingUpBinding
import com.torneren.android.app.utils.kotlinextensions.LOG_TAG
import torneren.android.feature_common.R
import timber.log.Timber
import java.util.Locale

class NowcastUpcomingHolder constructor(val binding: NowcastComingUpBinding) {

    private var upcomingViewCountdown: UpcomingCountdown? = null

    companion object {
        /**
         * Inflates without attaching to the parent, so the caller decides where the root view
         * goes.
         */
        fun create(parentView: ViewGroup): NowcastUpcomingHolder {
            val binding = NowcastComingUpBinding.inflate(
                LayoutInflater.from(parentView.context), parentView, false
            )
            return NowcastUpcomingHolder(binding)
        }
    }

    fun updateView(nowcast: NowcastData) {
        binding.nowcastTitle.text = nowcast.title
        binding.nowcastHeadline.text = nowcast.headline

        // Without this, a timer from an earlier nowcast would keep overwriting the text.
        upcomingViewCountdown?.cancel()
        upcomingViewCountdown = null
        val startTime = nowcast.start
        if (startTime == null) {
            // Timber.tag applies only to the next log call, so it is set right before each
            // message.
            Timber.tag(LOG_TAG)
            Timber.w(null as Throwable?, "updateUpcomingView() null start time for upcoming nowcast.")
            binding.nowcastCta.setText(R.string.nowcast_watch_now)
            return
        }

        // The result is the milliseconds until the start. For example, a start 90 500 ms ahead
        // gives 90500.
        val countdownTime = startTime.time - System.currentTimeMillis()
        // A start time already passed gives a negative value and takes this branch too.
        if (countdownTime < 1000) {
            Timber.tag(LOG_TAG)
            Timber.d("updateUpcomingView() invalid start time for upcoming nowcast.")
            binding.nowcastCta.setText(R.string.nowcast_watch_now)
            return
        }

        // create count down timer
        binding.nowcastCta.text = getCountdownTimeFormatted(countdownTime)
        upcomingViewCountdown = UpcomingCountdown(binding.nowcastCta, countdownTime)
        upcomingViewCountdown?.start()
    }

    // ---------------
    // countdown timer
    // ---------------

    private fun getCountdownTimeFormatted(until: Long): String {
        // Integer division truncates. For example, 90500 gives 1 minute and 30 seconds, so "Watch
        // in 1:30". There is no hour field, so 65 minutes shows as "65:00".
        val minutes = until / 1000 / 60
        val seconds = until / 1000 % 60
        return String.format(Locale.US, "Watch in %d:%02d", minutes, seconds)
    }

    /**
     * Declared inner so its ticks can reuse the holder's formatter.
     */
    private inner class UpcomingCountdown(
        private val view: TextView, millisInFuture: Long
    ) : CountDownTimer(millisInFuture, 500) {

        override fun onTick(millisUntilFinished: Long) {
            view.text = getCountdownTimeFormatted(millisUntilFinished)
        }

        override fun onFinish() {
            view.setText(R.string.nowcast_watch_now)
        }
    }
}
