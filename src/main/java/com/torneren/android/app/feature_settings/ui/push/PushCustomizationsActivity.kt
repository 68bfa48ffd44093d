/*
 * Shows the user's push alert subscriptions as a list and handles the notification permission flow
 * around it. onCreate builds the view and the ad metadata, and onStart rebuilds the list from the
 * app config's alerts_standard entries through UserPushSubscriptionsManager. A granted permission
 * result also rebuilds the list. Tapping a "weather" item opens the severe weather alerts screen.
 * When a permission request comes through NotificationPermissionCallback, API 33 and later ask for
 * POST_NOTIFICATIONS at runtime; earlier versions show a dialog whose OK button opens the app's
 * system settings.
 */
package com.torneren.android.app.feature_settings.ui.push

import android.Manifest
import android.os.Build
import android.os.Bundle
import android.view.MenuItem
import android.view.View
import com.elnefen.android.hub.androidutils.miscellaneous.LOG_TAG
import com.elnefen.magnumapi.network.model.data.Meta
import com.torneren.android.app.activity.HTVMainAppbarActivity
import com.torneren.android.app.feature_settings.R
import com.torneren.android.app.feature_settings.databinding.ActivityPushCustomizeBinding
import com.torneren.android.app.feature_settings.ui.push.adapter.PushAlertsListAdapter
import com.torneren.android.app.feature_severe_weather.PushRevokedDialog
import com.torneren.android.app.push.PushSubscriptionItem
import com.torneren.android.app.push.UserPushSubscriptionsManager
import com.torneren.android.app.utils.MenuItemFinder
import com.torneren.android.app.utils.kotlinextensions.setAccessibilityInfo
import com.torneren.android.app.utils.notification.isPushEnabled
import org.koin.android.ext.android.inject
import timber.log.Timber

/**
 * Request code passed along with the POST_NOTIFICATIONS runtime request.
 */
private const val NOTIFICATION_PERMISSION_REQUEST = 403020

class PushCustomizationsActivity: HTVMainAppbarActivity(), NotificationPermissionCallback {

    private lateinit var binding: ActivityPushCustomizeBinding
    override val appbarId = R.id.pushCustomizationsAppbar
    override val mobileAdhesionAdContainerId: Int = R.id.ad_frag_container
    override val actionbarTrayId: Int = R.id.actionbar_tray_frag

    /**
     * Resolved lazily by Koin and handed to every list adapter this screen builds.
     */
    private val userPushSubscriptionsManager: UserPushSubscriptionsManager by inject()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityPushCustomizeBinding.inflate(layoutInflater)
        setContentView(binding.root)
        handleTopAndBottomInsets(binding.root)

        setupAppbar(false, false, "")
        setupMeta()
        // setupMeta has already run, so meta is set here. ad_cat is blank only when the intent's
        // adTag extra is whitespace, because an empty extra falls back to a non-blank tag.
        if (meta?.ad_cat.isNullOrBlank()) {
            binding.adFragContainer.visibility = View.GONE
        } else {
            binding.adFragContainer.visibility = View.VISIBLE
            sendScreenViewAnalytics()
            setupMobileAdhesionAd()
        }
        binding.alertsListview.setExpanded(true)
        binding.pushCustomizeAlertsHeaderTV.setAccessibilityInfo(true)
    }

    override fun onStart() {
        Timber.tag(this.LOG_TAG).d("PushCustomizationsActivity onStart")
        super.onStart()
        // Runs on every start, so the list picks up the current notification channel state, for
        // example after the user returns from system settings.
        updateSubscriptionsAndDrawList()
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == android.R.id.home) {
            finish()
        }
        return super.onOptionsItemSelected(item)
    }

    override fun onBackPressed() {
        super.onBackPressed()
        finish()
    }

    private fun setupMeta() {
        val tag = intent.getStringExtra("adTag") ?: ""
        // Resolution order: a non-empty intent extra wins. Otherwise the ad_tag of the menu item
        // with endpoint "alerts-custom" is used if it is not blank. Otherwise "utility/alerts" is
        // used.
        val adTag = tag.ifEmpty {
            MenuItemFinder.getMenuItemWithMatchingEndpoint(app.appConfig?.menu, "alerts-custom")?.ad_tag?.takeIf {it.isNotBlank()} ?: "utility/alerts"
        }
        // The single resolved tag fills the ad tag, the channel and the ad category alike.
        meta = Meta(
            ad_tag = adTag,
            channel = adTag,
            ad_cat = adTag
        )
        dataType = "channel"
    }

    private fun updateSubscriptionsAndDrawList() {
        // The state of the general notification channel is passed to the manager along with the
        // configured items.
        val isNotifsEnabled = isPushEnabled(this, "new_notif_chan_general")
        // This is null when the config or its alerts_standard list is missing; null entries are
        // dropped before the manager sees them.
        val subscriptionsList = app.appConfig?.alerts_standard?.filterNotNull()?.let { initialSubscribeItems ->
            userPushSubscriptionsManager.updateAndSubscribeToNewItems(initialSubscribeItems, isNotifsEnabled)
        }
        Timber.tag(LOG_TAG).d("push subscriptionsList: $subscriptionsList")
        // On a null or empty result the adapter is not replaced, so whatever list was shown before
        // stays.
        if (!subscriptionsList.isNullOrEmpty()) {
            // Items whose type is neither "standard" nor "weather" are left out of the list
            // entirely.
            val standardList = subscriptionsList.filter { it.alertsStandardItem.type == "standard" }
            val severeWeatherList = subscriptionsList.filter {it.alertsStandardItem.type == "weather"}
            // Severe weather alerts are listed before the standard ones
            binding.alertsListview.adapter = PushAlertsListAdapter(this, severeWeatherList + standardList,
                userPushSubscriptionsManager) { onPushSubscriptionItemClicked(it) }
        }
    }

    private fun onPushSubscriptionItemClicked(item: PushSubscriptionItem) {
        // Taps on items of any other type do nothing here.
        if ("weather" == item.alertsStandardItem.type) {
            navigator.startSevereWeatherAlertsActivity(this)
        }
    }

    override fun requestNotificationPermission() {
        // POST_NOTIFICATIONS is a runtime permission only from API 33. Before that, notifications
        // can only be re-enabled from system settings, hence the dialog.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            askForPermissions(arrayOf(Manifest.permission.POST_NOTIFICATIONS), NOTIFICATION_PERMISSION_REQUEST)
        } else {
            PushRevokedDialog(this, ::onPushRevokedOkButtonClicked).show()
        }
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        val results = permissionResultMapper.map(permissions.asList(), grantResults)
        // A denial, or any result on older API levels, shows the settings dialog instead of
        // redrawing the list.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU && results.acceptedPermissions.contains(Manifest.permission.POST_NOTIFICATIONS)) {
            updateSubscriptionsAndDrawList()
        } else {
            PushRevokedDialog(this, ::onPushRevokedOkButtonClicked).show()
        }
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
    }

    private fun onPushRevokedOkButtonClicked() {
        navigator.openAppSystemSettings(this)
    }
}
