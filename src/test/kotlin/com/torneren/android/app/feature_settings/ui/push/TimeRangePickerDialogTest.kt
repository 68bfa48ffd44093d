/*
 * Drives the quiet-hours time range dialog inside a bare FragmentActivity under Robolectric and
 * records every call its listener receives. showPicker attaches the dialog and idles the main
 * looper so the dialog's view exists. Each test then sets the two TimePickers or taps a button,
 * idles again, and compares the recorded triples.
 */
package com.torneren.android.app.feature_settings.ui.push

import android.os.Looper
import android.widget.Button
import android.widget.TimePicker
import androidx.fragment.app.FragmentActivity
import com.torneren.android.app.feature_settings.R
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/** The quiet-hours picker reports the picked range as "HH:mm" times, or that none was picked. */
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class TimeRangePickerDialogTest {

    /**
     * Filled only by the listener made in showPicker, one Triple per call in call order. JUnit
     * builds a new instance for each test method, so each test starts with an empty list.
     */
    private val reported = mutableListOf<Triple<String, String, Boolean>>()

    private fun showPicker(): TimeRangePickerDialog {
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        val dialog = TimeRangePickerDialog.newInstance(object : TimeRangePickerDialog.OnTimeRangeSelectedListener {
            override fun onTimeRangeSelected(startTime: String, endTime: String, isTimeRangeDone: Boolean) {
                reported += Triple(startTime, endTime, isTimeRangeDone)
            }
        })
        // show() only commits the fragment transaction; the idle on the next line runs it, so
        // requireView() in the tests finds the inflated view.
        dialog.show(activity.supportFragmentManager, "TIME_RANGE_PICKER")
        shadowOf(Looper.getMainLooper()).idle()
        return dialog
    }

    @Test
    fun doneReportsThePickedRange() {
        val view = showPicker().requireView()
        view.findViewById<TimePicker>(R.id.startTimePicker)!!.apply { hour = 22; minute = 30 }
        // 22:30 to 06:05 crosses midnight, and minute 5 checks that the reported end keeps its
        // leading zero as "06:05".
        view.findViewById<TimePicker>(R.id.endTimePicker)!!.apply { hour = 6; minute = 5 }
        view.findViewById<Button>(R.id.timeRangeDoneButton)!!.performClick()
        // Idles so any work the click posts to the main looper runs before the assertion.
        shadowOf(Looper.getMainLooper()).idle()

        assertEquals(listOf(Triple("22:30", "06:05", true)), reported)
    }

    @Test
    fun cancelReportsNoRange() {
        showPicker().requireView().findViewById<Button>(R.id.timeRangeCancelButton)!!.performClick()
        shadowOf(Looper.getMainLooper()).idle()

        // Cancel still calls the listener exactly once, with two empty times and false.
        assertEquals(listOf(Triple("", "", false)), reported)
    }
}
