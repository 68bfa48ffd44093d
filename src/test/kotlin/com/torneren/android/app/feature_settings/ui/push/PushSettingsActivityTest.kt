/*
 * Drives quiet hours on the push settings screen through its time range picker dialog. Setup makes
 * push available by creating the general channel, then builds the screen. Each test clicks the
 * quiet switch, finds the picker by its fragment tag, and either fills and confirms it or cancels
 * it. It then checks the QuietModePushSettings in Koin against the switch and the range label.
 * Idling after each click lets the dialog appear and its result apply before views are looked up.
 */
package com.torneren.android.app.feature_settings.ui.push

import com.torneren.android.app.start.AppTestRunner
import android.app.NotificationChannel
import android.app.NotificationManager
import android.content.Context
import android.os.Looper
import android.view.View
import android.widget.Button
import android.widget.TextView
import android.widget.TimePicker
import androidx.appcompat.widget.SwitchCompat
import com.torneren.android.app.feature_settings.R
import com.torneren.android.app.utils.QuietModePushSettings
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/**
 * Quiet hours on the push settings screen: turning the switch on asks for a range; a picked range
 * is stored and shown, a cancelled picker leaves quiet hours off.
 */
@RunWith(AppTestRunner::class)
class PushSettingsActivityTest {

    private lateinit var activity: PushSettingsActivity
    /**
     * A getter, so each read fetches the Koin-held settings at that moment.
     */
    private val quietMode get() = GlobalContext.get().get<QuietModePushSettings>()

    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    @Before
    fun setUp() {
        // Push is on: the general channel exists and notifications are allowed.
        val manager = RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        manager.createNotificationChannel(
            NotificationChannel("new_notif_chan_general", "General", NotificationManager.IMPORTANCE_DEFAULT)
        )
        activity = Robolectric.buildActivity(PushSettingsActivity::class.java).setup().get()
        idle()
    }

    private fun pickerView(): View {
        // The cast fails the test if no picker was shown under that tag.
        val picker = activity.supportFragmentManager.findFragmentByTag("TIME_RANGE_PICKER") as TimeRangePickerDialog
        return picker.requireView()
    }

    @Test
    fun pickedRangeTurnsQuietHoursOn() {
        val quietSwitch = activity.requireViewById<SwitchCompat>(R.id.pushQuietModeSwitch)
        // The switch has to be enabled for its click to open the picker, which relies on push
        // being on from setUp.
        assertTrue(quietSwitch.isEnabled)
        quietSwitch.performClick()
        idle()

        // 22:00 to 06:30 crosses midnight; the range is still accepted as it stands.
        pickerView().requireViewById<TimePicker>(R.id.startTimePicker)!!.apply { hour = 22; minute = 0 }
        pickerView().requireViewById<TimePicker>(R.id.endTimePicker)!!.apply { hour = 6; minute = 30 }
        pickerView().requireViewById<Button>(R.id.timeRangeDoneButton)!!.performClick()
        idle()

        assertTrue(quietMode.pushQuietModeEnabled)
        // Hours and minutes are stored zero-padded: 22 and 0 become "22:00", 6 and 30 become
        // "06:30".
        assertEquals("22:00" to "06:30", quietMode.startTimePush to quietMode.endTimePush)
        assertTrue(quietSwitch.isChecked)
        val values = activity.requireViewById<TextView>(R.id.quietModeValues)
        assertEquals(View.VISIBLE, values.visibility)
        // Only the presence of the label text is checked, not its wording.
        assertTrue(values.text.isNotBlank())
    }

    @Test
    fun cancelledPickerLeavesQuietHoursOff() {
        val quietSwitch = activity.requireViewById<SwitchCompat>(R.id.pushQuietModeSwitch)
        quietSwitch.performClick()
        idle()
        // Cancel leaves the stored setting off and the switch unchecked.
        pickerView().requireViewById<Button>(R.id.timeRangeCancelButton)!!.performClick()
        idle()

        assertFalse(quietMode.pushQuietModeEnabled)
        assertFalse(quietSwitch.isChecked)
        // The range label is hidden while quiet hours are off.
        assertEquals(View.GONE, activity.requireViewById<TextView>(R.id.quietModeValues).visibility)
    }
}
