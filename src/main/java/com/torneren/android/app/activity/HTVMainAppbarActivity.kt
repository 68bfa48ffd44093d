/*
 * Base activity that installs an HTVMainAppbar as the support action bar and can switch it to
 * title mode with an up button and attach alerts from an ActionbarTray fragment. Subclasses supply
 * the appbar view id and an optional tray fragment id, then call setupAppbar. Every later step
 * reads the appbar field that call fills in, and does nothing while it is null.
 */
package com.torneren.android.app.activity

import android.view.MenuItem
import com.torneren.android.app.ads_analytics.firebase.FirebaseEvent
import com.torneren.android.app.application.HTVActivity
import com.torneren.android.app.customview.appbar.ActionbarTray
import com.torneren.android.app.customview.appbar.HTVMainAppbar

abstract class HTVMainAppbarActivity: HTVActivity() {
    abstract val appbarId : Int
    abstract val actionbarTrayId : Int?

    var appbar : HTVMainAppbar? = null

    private var shouldEnableAlerts = false
    /**
     * The first resume seen while alerts are enabled skips attaching them, since setupAppbar has
     * already done so. Each later resume attaches them again.
     */
    private var firstOnResume = true

    override fun onResume() {
        super.onResume()

        if (shouldEnableAlerts) {
            if (firstOnResume) firstOnResume = false else setAppbarAlertsEnabled()
        }
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == android.R.id.home) {
            firebaseAnalyticsManager.sendEvent(FirebaseEvent.UserInteractedWithStationLogo())
        }
        // A home tap is only logged here. The item still goes to the superclass, so its default
        // handling applies.
        return super.onOptionsItemSelected(item)
    }

    protected fun setupAppbar(enableAlerts: Boolean = false,
                              weatherClickEnabled: Boolean = false,
                              title: String? = null,
                              shouldDropdownStartCollapsed : Boolean = false
    ) {
        // This must run first, because it sets the appbar field and the support action bar that
        // the remaining steps use.
        prepareAppbar(shouldDropdownStartCollapsed)
        shouldEnableAlerts = enableAlerts
        if (enableAlerts) setAppbarAlertsEnabled()
        if (title != null) {
            // The weather click flag is applied only in title mode. Without a title, the appbar
            // keeps whatever value it already had.
            setAppbarWeatherClickEnabled(weatherClickEnabled)
            hideAppbarLogoAndSetTitle(title)
            setAppbarUpEnabled()
        }
    }

    private fun prepareAppbar(dropdownCollapsed: Boolean) {
        val foundAppbar = findViewById<HTVMainAppbar>(appbarId)
        // If the id matches no view, appbar is set to null and the other helpers do nothing.
        if (foundAppbar != null) {
            foundAppbar.htvActivity = this
            foundAppbar.shouldDropdownStartCollapsed = dropdownCollapsed
            setSupportActionBar(foundAppbar)
            lifecycle.addObserver(foundAppbar)
            foundAppbar.displayStationLogo() //default
        }
        appbar = foundAppbar
    }

    private fun hideAppbarLogoAndSetTitle(title: String) {
        appbar?.apply {
            hideLogo()
            setAppbarTitle(title)
        }
    }

    private fun setAppbarWeatherClickEnabled(enabled: Boolean) {
        appbar?.weatherClickEnabled = enabled
    }

    private fun setAppbarUpEnabled() {
        supportActionBar?.apply {
            setHomeButtonEnabled(true)
            setDisplayHomeAsUpEnabled(true)
            setHomeAsUpIndicator(stationResourceResolver.appbarUpIndicatorDrawableResId)
        }
    }

    private fun setAppbarAlertsEnabled() {
        actionbarTrayId?.let {
            // Nothing happens when there is no tray id or no fragment with that id. A fragment of
            // another type would make this cast throw.
            val trayFragment = supportFragmentManager.findFragmentById(it) as ActionbarTray?
            if (trayFragment != null) {
                appbar?.displayActionbarAlerts(trayFragment)
            }
        }
    }
}
