/*
 * Shows the device's push identifiers and mirrors the system notification settings of the
 * "new_notif_chan_general" channel into switches. It also keeps the in-app quiet-mode window in
 * the injected QuietModePushSettings. onCreate fills the identifier texts, sends a screen view and
 * wires click listeners. onStart and every quiet-mode change redraw the switches through
 * drawElements. The push, sound and vibrate switches store nothing themselves: a click opens
 * system settings, and the redraw in onStart shows the result on return. The quiet-mode flag and
 * times are the only values written here: on pause, on quiet-mode clicks and when the time range
 * dialog calls back through onTimeRangeSelected.
 */
package com.torneren.android.app.feature_settings.ui.push

import android.os.Bundle
import android.view.MenuItem
import androidx.fragment.app.DialogFragment
import com.braze.Braze
import com.google.firebase.installations.FirebaseInstallations
import com.elnefen.android.hub.androidutils.miscellaneous.LOG_TAG
import com.elnefen.magnumapi.network.model.data.Meta
import com.torneren.android.app.activity.HTVMainAppbarActivity
import com.torneren.android.app.feature_settings.R
import com.torneren.android.app.feature_settings.databinding.ActivityPushSettingsBinding
import com.torneren.android.app.utils.HtvDateUtils
import com.torneren.android.app.utils.QuietModePushSettings
import com.torneren.android.app.utils.kotlinextensions.copyToClipboard
import com.elnefen.android.hub.androidutils.miscellaneous.setVisible
import com.torneren.android.app.utils.notification.NotificationChannelsHelper
import com.torneren.android.app.utils.notification.isPushEnabled
import com.torneren.android.app.utils.notification.isSoundEnabled
import com.torneren.android.app.utils.notification.isVibrateEnabled
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.tasks.await
import kotlinx.coroutines.withContext
import org.koin.android.ext.android.inject
import timber.log.Timber

/**
 * Implements the picker's listener so the TimeRangePickerDialog created in onQuietModeClicked can
 * report the chosen range back to this activity.
 */
class PushSettingsActivity :
        HTVMainAppbarActivity(),
        TimeRangePickerDialog.OnTimeRangeSelectedListener {

    private lateinit var binding: ActivityPushSettingsBinding

    override val appbarId: Int = R.id.pushSettingsAppbar
    override val actionbarTrayId: Int? = R.id.actionbar_tray_frag
    override val mobileAdhesionAdContainerId: Int? = R.id.ad_frag_container

    /**
     * Resolved lazily through Koin; holds the quiet-mode flag and the start and end time strings,
     * which outlive this screen.
     */
    private val quietModePushSettings: QuietModePushSettings by inject()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        binding = ActivityPushSettingsBinding.inflate(layoutInflater)

        setContentView(binding.root)
        handleTopAndBottomInsets(binding.root)

        // Appbar setup
        setupAppbar(
            false,
            true,
            title = getString(torneren.android.feature_common.R.string.push_notification_appbar_title)
        )

        // The Braze texts are filled at once, while the Firebase ID is filled later, when its
        // asynchronous task completes.
        printPushInfoOnScreen()

        setupMetaAndSendAnalytics()

        bindControls()
    }

    /**
     * Saving here stores the quiet switch state whenever the screen is left, including when a
     * switch opens a system settings screen.
     */
    override fun onPause() {
        saveSettings()

        super.onPause()
    }

    override fun onBackPressed() {
        super.onBackPressed()

        finish()
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            android.R.id.home -> {
                finish()
            }
        }

        return super.onOptionsItemSelected(item)
    }

    /**
     * When isTimeRangeDone is false, the stored times are kept but quiet mode is turned off, so
     * drawElements unchecks the switch the user just checked; when true, both strings are stored
     * and confirmed in a toast.
     */
    override fun onTimeRangeSelected(startTime: String, endTime: String, isTimeRangeDone: Boolean) {
        if (isTimeRangeDone) {
            quietModePushSettings.startTimePush = startTime
            quietModePushSettings.endTimePush = endTime
            showHtvToast(
                (getString(torneren.android.feature_common.R.string.done_timepicker_toast) +
                        HtvDateUtils.getStringTimeFormat(applicationContext, startTime, endTime))
            )
        }
        quietModePushSettings.pushQuietModeEnabled = isTimeRangeDone
        drawElements()
    }

    private fun setupMetaAndSendAnalytics() {
        meta =
            Meta(
                pageTitle =
                    getString(torneren.android.feature_common.R.string.settings_appbar_title)
            )
        // meta and dataType are not declared in this class; they are set before sendScreenView
        // uses them. The path joins the localized settings title with /Home/Push.
        dataType = "channel"
        analyticsService.sendScreenView(
            meta,
            "/${getString(torneren.android.feature_common.R.string.settings_appbar_title)}/Home/Push",
            dataType,
            null
        )
    }

    private fun printPushInfoOnScreen() {
        logBrazeNotificationId()
        logBrazeDeviceId()
        logTwcId()
    }

    private fun logBrazeNotificationId() {
        // Without Braze support only a fixed notice is shown, and no copy-on-click listener is
        // set.
        if (app.hasBrazeSupport()) {
            val pushMessageRegistrationId =
                    Braze.getInstance(this).registeredPushToken

            Timber.tag(LOG_TAG).d("Braze's pushMessageRegistrationId: $pushMessageRegistrationId")

            binding.brazeNotificationIdText.text = pushMessageRegistrationId

            binding.brazeNotificationIdText.setOnClickListener {
                binding.brazeNotificationIdText.copyToClipboard()
                showHtvToast("Copied to clipboard")
            }
        } else {
            binding.brazeNotificationIdText.text =
                    "Braze push not supported by this station"
        }
    }

    private fun logBrazeDeviceId() {
        if (app.hasBrazeSupport()) {
            val brazeDeviceId =
                    Braze.getInstance(this).deviceId

            Timber.tag(LOG_TAG).d("Braze's deviceId: $brazeDeviceId")

            binding.brazeDeviceIdText.text = brazeDeviceId

            binding.brazeDeviceIdText.setOnClickListener {
                binding.brazeDeviceIdText.copyToClipboard()
                showHtvToast("Copied to clipboard")
            }
        } else {
            binding.brazeDeviceIdText.text =
                    "Braze device id not supported by this station"
        }
    }

    private fun logTwcId() {
        // launch runs in the activity's coroutine scope; await suspends until the installation ID
        // task finishes, and any exception, including from the view write, is only printed.
        FirebaseInstallations.getInstance().id.let { task ->
            launch {
                try {
                    val firebaseInstallationsId = task.await()
                    Timber.tag(LOG_TAG).d("firebaseInstallationsId: $firebaseInstallationsId")

                    // Switching to Dispatchers.Main keeps the view write on the main thread,
                    // whatever dispatcher the scope uses.
                    withContext(Dispatchers.Main) {
                        setupFirebaseIdText(firebaseInstallationsId)
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        }
    }

    /**
     * Sets the Firebase ID text and makes a click copy it to the clipboard.
     */
    fun setupFirebaseIdText(firebaseInstallationsId: String) {
        binding.firebaseInstanceIdText.text = firebaseInstallationsId

        binding.firebaseInstanceIdText.setOnClickListener {
            binding.firebaseInstanceIdText.copyToClipboard()
            showHtvToast("Copied to clipboard")
        }
    }

    private fun bindControls() {
        binding.pushEnabledSwitch.setOnClickListener {
            // If notifications are off for the whole app, the channel screen cannot turn them on,
            // so the app-level screen opens instead. The switch's own toggle is overwritten by
            // drawElements when the activity starts again.
            if (NotificationChannelsHelper.isPushEnabledForApp(this)) {
                NotificationChannelsHelper.openNotificationChannelSettings(
                    this,
                    "new_notif_chan_general"
                )
            } else {
                NotificationChannelsHelper.openAppNotificationSettings(this)
            }
        }

        // Sound and vibration are channel properties, so they can only be changed in the system
        // channel screen.
        binding.pushSoundSwitch.setOnClickListener {
            NotificationChannelsHelper.openNotificationChannelSettings(
                this,
                "new_notif_chan_general"
            )
        }

        binding.pushVibrateSwitch.setOnClickListener {
            NotificationChannelsHelper.openNotificationChannelSettings(
                this,
                "new_notif_chan_general"
            )
        }

        binding.pushQuietModeSwitch.setOnClickListener {
            onQuietModeClicked()
        }
        // Tapping the shown time range behaves the same as tapping the quiet-mode switch.
        binding.quietModeValues.setOnClickListener {
            onQuietModeClicked()
        }
    }

    private fun onQuietModeClicked() {
        // Skips showing a dialog or saving while the activity is closing.
        if (isFinishing) {
            return
        }

        // The switch has already toggled when this listener runs, so checked means quiet mode was
        // just turned on and a range is needed; turning it off skips the dialog.
        if (binding.pushQuietModeSwitch.isChecked) {
            TimeRangePickerDialog.newInstance(this).run {
                setStyle(DialogFragment.STYLE_NORMAL, android.R.style.Theme_DeviceDefault_Dialog)
                show(supportFragmentManager, "TIME_RANGE_PICKER")
            }
        }
        // Stores the switch state at once, before the dialog answers; onTimeRangeSelected may
        // later turn the flag off again.
        saveSettings()
    }

    override fun onStart() {
        super.onStart()
        // Redrawing on every start shows changes made in system settings while this screen was
        // hidden.
        drawElements()
    }

    /**
     * The main push switch stays enabled, so push can still be turned back on while the other
     * controls are greyed out.
     */
    private fun enableOrDisableSwitches(active: Boolean) {
        binding.pushSoundSwitch.isEnabled = active
        binding.pushVibrateSwitch.isEnabled = active
        binding.pushQuietModeSwitch.isEnabled = active
        binding.quietModeValues.isEnabled = active
    }

    private fun drawElements() {
        this.let { context ->
            val pushActive = isPushEnabled(context, "new_notif_chan_general")
            enableOrDisableSwitches(pushActive)
            binding.pushEnabledSwitch.isChecked = pushActive
            binding.pushSoundSwitch.isChecked = context.isSoundEnabled("new_notif_chan_general")
            binding.pushVibrateSwitch.isChecked = context.isVibrateEnabled("new_notif_chan_general")

            binding.pushQuietModeSwitch.isChecked = quietModePushSettings.pushQuietModeEnabled

            updateQuietTimeInfo()
        }
    }

    /**
     * Writes the flag and then redraws; drawElements reads the same flag back, so the switch and
     * storage agree afterwards.
     */
    private fun saveSettings() {
        Timber.tag(LOG_TAG).d("saving Push settings")

        quietModePushSettings.pushQuietModeEnabled = binding.pushQuietModeSwitch.isChecked

        drawElements()
    }

    private fun updateQuietTimeInfo() {
        val timerangeString =
            HtvDateUtils.getStringTimeFormat(
                applicationContext,
                quietModePushSettings.startTimePush,
                quietModePushSettings.endTimePush
            )

        // With quiet mode off, the range is cleared and hidden, although the stored times are kept
        // for the next time it is enabled.
        binding.quietModeValues.text = if (!binding.pushQuietModeSwitch.isChecked) {
            ""
        } else {
            timerangeString
        }

        binding.quietModeValues setVisible binding.pushQuietModeSwitch.isChecked
    }
}
