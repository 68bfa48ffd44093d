/*
 * Shows two time pickers and sends their values to a listener. The done button sets
 * isTimeRangeDone before dismissing, and onDismiss reads that flag to decide whether to send the
 * empty report.
 */
package com.torneren.android.app.feature_settings.ui.push

import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TimePicker
import androidx.fragment.app.DialogFragment
import com.torneren.android.app.feature_settings.R
import java.util.Locale

/**
 * Picks the start and end of the quiet hours, each as an "HH:mm" string. Done reports the range
 * with isTimeRangeDone true; cancel, back or a tap outside report it with false.
 */
class TimeRangePickerDialog : DialogFragment() {

    interface OnTimeRangeSelectedListener {
        fun onTimeRangeSelected(startTime: String, endTime: String, isTimeRangeDone: Boolean)
    }

    /**
     * Set only by newInstance; the safe calls skip both reports when it is null.
     */
    private var listener: OnTimeRangeSelectedListener? = null
    private var isTimeRangeDone = false

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = inflater.inflate(R.layout.dialog_time_range_picker, container, false)
        val startTimePicker = view.findViewById<TimePicker>(R.id.startTimePicker)!!
        val endTimePicker = view.findViewById<TimePicker>(R.id.endTimePicker)!!
        view.findViewById<Button>(R.id.timeRangeDoneButton)!!.setOnClickListener {
            // Must be set before dismiss, since dismiss leads to onDismiss, which would otherwise
            // also send the empty false report.
            isTimeRangeDone = true
            listener?.onTimeRangeSelected(startTimePicker.toTimeString(), endTimePicker.toTimeString(), true)
            dismiss()
        }
        view.findViewById<Button>(R.id.timeRangeCancelButton)!!.setOnClickListener { dismiss() }
        return view
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        if (!isTimeRangeDone) {
            // Sends empty start and end strings with false whenever the done flag is still unset.
            listener?.onTimeRangeSelected("", "", false)
        }
    }

    /**
     * Zero-pads with a fixed US locale, so 9:05 becomes 09:05 regardless of device language; hour
     * is TimePicker's 24-hour value.
     */
    private fun TimePicker.toTimeString(): String = String.format(Locale.US, "%02d:%02d", hour, minute)

    companion object {
        fun newInstance(listener: OnTimeRangeSelectedListener): TimeRangePickerDialog =
            TimeRangePickerDialog().apply { this.listener = listener }
    }
}
