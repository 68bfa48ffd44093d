/*
 * Custom toolbar that shows the station logo or a title, the current temperature with a weather
 * icon, and an alerts icon whose count and dropdown are driven through an attached ActionbarTray.
 * Header data comes from a sticky event bus event on the main thread while the view is subscribed
 * between onStart and onStop. Each part of that data is compared with a cached copy before any
 * view or the tray is touched. The dropdown state is kept both per instance and in the companion
 * object, which all instances share, so onResume can match the state the app last had. The view
 * must be inflated (so binding exists) before updates arrive, and displayActionbarAlerts must
 * attach a tray before the dropdown can open or close.
 */
package com.torneren.android.app.customview.appbar

import android.content.Context
import android.os.Bundle
import android.util.AttributeSet
import android.view.View
import androidx.appcompat.widget.Toolbar
import androidx.core.content.ContextCompat
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import com.elnefen.magnumapi.network.dewy.SimpleWeather
import com.elnefen.magnumapi.network.model.content.NewsAlert
import com.elnefen.magnumapi.network.model.data.HeaderAlertsData
import com.elnefen.magnumapi.network.model.data.NowcastData
import com.torneren.android.app.ads_analytics.IAnalyticsService
import com.torneren.android.app.ads_analytics.firebase.FirebaseAnalyticsDimension
import com.torneren.android.app.ads_analytics.firebase.FirebaseAnalyticsManager
import com.torneren.android.app.ads_analytics.firebase.FirebaseEvent
import com.torneren.android.app.application.HTVActivity
import com.torneren.android.app.support.events.HeaderDataUpdatedEvent
import com.torneren.android.app.support.events.HTVEventBus.Companion.logEventReceived
import com.torneren.android.app.support.events.registerToEventBus
import com.torneren.android.app.support.events.unregisterFromEventBus
import com.torneren.android.app.utils.INavigator
import com.torneren.android.app.utils.StationResourceResolver
import com.torneren.android.app.utils.WeatherDrawableResolver
import com.torneren.android.app.utils.WeatherIconResourceStore
import com.torneren.android.app.utils.kotlinextensions.LOG_TAG
import torneren.android.feature_common.databinding.AppbarMainBinding
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import timber.log.Timber

class HTVMainAppbar @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = androidx.appcompat.R.attr.toolbarStyle
) : Toolbar(context,
    attrs,
    defStyleAttr), DefaultLifecycleObserver, KoinComponent{


    /**
     * These dependencies are resolved lazily through Koin on first access, not when the view is
     * constructed.
     */
    private val firebaseAnalyticsManager: FirebaseAnalyticsManager by inject()
    private val analyticsService: IAnalyticsService by inject()
    private val navigator: INavigator by inject()

    private val stationResourceResolver: StationResourceResolver by inject()
    private val weatherDrawableResolver: WeatherDrawableResolver by inject()
    private val weatherIconResourceStore: WeatherIconResourceStore by inject()

    /**
     * This flag is read when the weather button is clicked, not when the listener is set, so
     * changing it later also affects a listener that is already installed.
     */
    var weatherClickEnabled = true


    companion object {
        /**
         * Values for marking which dropdown is active.
         */
        private const val ALERTS_DROPDOWN = 1
        private const val NO_DROPDOWN = 0
        /**
         * This is shared by every appbar instance in the process, so a newly resumed appbar can
         * copy the dropdown state left by the previous one.
         */
        private var appCurrentActiveDropdown = NO_DROPDOWN
        /**
         * This is cleared the first time any appbar opens the alerts dropdown, and it stays
         * cleared. After that, new alerts no longer open the dropdown on their own anywhere in the
         * app.
         */
        private var appAlertsNeverShown = true
    }

    /**
     * This is assigned only in onFinishInflate, so any update that reaches it before inflation
     * finishes throws UninitializedPropertyAccessException.
     */
    private lateinit var binding: AppbarMainBinding

    private var actionbarTray: ActionbarTray? = null
    var htvActivity: HTVActivity? = null

    /**
     * This instance's own dropdown state. onResume compares it with the shared value.
     */
    private var currentActiveDropdown = NO_DROPDOWN
    var shouldDropdownStartCollapsed: Boolean = false

    /**
     * These caches let a redelivered sticky event with unchanged data skip rebuilding views and
     * calling the tray.
     */
    private var cachedWeather: SimpleWeather? = null
    private var cachedNowcast: NowcastData? = null
    private var cachedAlerts:Array<NewsAlert>? = null

    override fun onCreate(owner: LifecycleOwner) {
        super.onCreate(owner)
    }

    override fun onDestroy(owner: LifecycleOwner) {
        super.onDestroy(owner)
    }

    override fun onPause(owner: LifecycleOwner) {
        super.onPause(owner)
    }

    override fun onFinishInflate() {
        super.onFinishInflate()
        // setup the viewBinding
        binding = AppbarMainBinding.bind(this)
    }

    override fun onStart(owner: LifecycleOwner) {
        super.onStart(owner)
        // The subscriber is sticky, so the last HeaderDataUpdatedEvent is delivered right when the
        // view registers, and the appbar fills without waiting for fresh data.
        registerToEventBus()
    }

    override fun onResume(owner: LifecycleOwner) {
        super<DefaultLifecycleObserver>.onResume(owner)
        /**
         * Dropdown behavior here is if we want it collapsed, leave it collapsed
         * If we haven't set it collapsed, the dropdown state shared across all appbars
         * (kept in the companion object) is restored.
         */
        if (!shouldDropdownStartCollapsed) {
            // Example: if the previous screen left the alerts open (shared value 1) and this
            // instance is at 0, the dropdown is shown here. If the shared value is 0 and this
            // instance is at 1, it is hidden. If the two match, nothing happens.
            if (appCurrentActiveDropdown != currentActiveDropdown) {
                when (appCurrentActiveDropdown) {
                    ALERTS_DROPDOWN -> {
                        showAlertsDropdown()
                    }
                    NO_DROPDOWN -> {
                        // no alert tray visible
                        hideAlertsDropdown()
                    }
                }
            }
        }
    }

    override fun onStop(owner: LifecycleOwner) {
        super.onStop(owner)
        // This pairs with the registration in onStart, so stopped screens get no header updates.
        unregisterFromEventBus()
    }

    private fun displayWeatherIcon() {
        binding.mainAppbarForecastBt.visibility = VISIBLE
    }

    /**
     * Sets up the actionbar alerts with the given tray and shows the weather icon.
     */

    fun displayActionbarAlerts(actionbarTray: ActionbarTray) {
        // The tray is stored before anything else because showAlertsDropdown and
        // hideAlertsDropdown only log and return while it is null.
        this.actionbarTray = actionbarTray

        displayWeatherIcon()

        binding.mainAppbarAlertsView.visibility = VISIBLE
        binding.mainAppbarAlertsIconIV.setOnClickListener {
            val analyticsBundle = Bundle()
            analyticsBundle.putString(FirebaseAnalyticsDimension.EventCategory.name, "Header Nav")
            analyticsBundle.putString(FirebaseAnalyticsDimension.EventAction.name, "Alert Icon")

            firebaseAnalyticsManager.sendEvent(FirebaseEvent.UserInteractedWithAlertIcon(analyticsBundle))
            // The click toggles the dropdown. It opens only when at least one alert is cached, and
            // a null cache (no event received yet) counts as zero.
            when (currentActiveDropdown) {
                ALERTS_DROPDOWN -> {
                    hideAlertsDropdown()
                }
                else -> {
                    val alertsCount = cachedAlerts?.size ?: 0
                    if (alertsCount != 0) {
                        showAlertsDropdown()
                    }
                }
            }
        }
    }

    fun displayStationLogo() {
        val appbarIcon = ContextCompat.getDrawable(context, stationResourceResolver.appbarLogoDrawableResId)
        binding.appbarLogoIV.setImageDrawable(appbarIcon)
    }

    /**
     * Delivery on the main thread is needed because the update path changes views directly.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    fun onHeaderDataUpdatedEvent(event: HeaderDataUpdatedEvent){
        logEventReceived(this, event)
        updateHeaderData(event.headerData)
    }

    fun setAppbarTitle(title: String) {
        binding.appbarTitleTV.setText(title)
        binding.appbarTitleTV.visibility = VISIBLE
    }

    fun hideLogo() {
        binding.appbarLogoIV.visibility = View.GONE
    }

    private fun updateHeaderData(data: HeaderAlertsData) {
        // Alerts are handled first, so the tray receives alert data and may open its dropdown
        // before the weather and nowcast updates run.
        updateNewsAlerts(data.alertbar.alerts.toTypedArray())
        updateWeather(data.weather)
        updateNowcast(data.nowcast)
    }

    /** Alerts Functions **/

    /**
     * Shows the alerts dropdown of the tray and marks it as the active dropdown.
     */
    private fun showAlertsDropdown() {
        if (actionbarTray == null) {
            Timber.tag(LOG_TAG).w("trying to show alerts dropdown with no tray")
            return
        }
        // This guard makes repeated calls harmless and stops the description, caret and shared
        // state from being set again.
        if(currentActiveDropdown == ALERTS_DROPDOWN) return

        // The "expanded" or "collapsed" suffix lets screen readers announce the dropdown state.
        binding.mainAppbarAlertsIconIV.contentDescription =
            "${resources.getString(torneren.android.feature_common.R.string.appbar_alerts_desc)} expanded"

        binding.mainAppbarAlertsCaret.visibility = VISIBLE
        binding.mainAppbarAlertsCountTV.visibility = INVISIBLE
        actionbarTray?.showDropdown()
        currentActiveDropdown = ALERTS_DROPDOWN
        // Both the local and the shared state are written so that other appbars restore the same
        // dropdown when they resume.
        appCurrentActiveDropdown = ALERTS_DROPDOWN
        appAlertsNeverShown = false
    }

    /**
     * Hides the alerts dropdown of the tray and clears the active dropdown.
     */
    private fun hideAlertsDropdown() {
        if (actionbarTray == null) {
            Timber.tag(LOG_TAG).w("trying to hide alerts dropdown with no tray")
            return
        }

        // Hiding when nothing is open does nothing, so the count and caret stay as they are.
        if(currentActiveDropdown != ALERTS_DROPDOWN) return

        binding.mainAppbarAlertsIconIV.contentDescription =
            "${resources.getString(torneren.android.feature_common.R.string.appbar_alerts_desc)} collapsed"

        binding.mainAppbarAlertsCaret.visibility = INVISIBLE
        binding.mainAppbarAlertsCountTV.visibility = VISIBLE
        actionbarTray?.hideDropdown()
        currentActiveDropdown = NO_DROPDOWN
        appCurrentActiveDropdown = NO_DROPDOWN
    }

    private fun updateNowcast(nowcast: NowcastData?) {
        // Both null does nothing. A non-null value equal to the cache is skipped. A null value
        // with a cached value clears the cache and passes null to the tray.
        if (nowcast != null || cachedNowcast != null) {
            if (nowcast != null && nowcast == cachedNowcast) return
            cachedNowcast = nowcast
            actionbarTray?.updateNowcast(nowcast)
        }
    }

    /** Weather configuration **/

    private fun updateWeather(weather: SimpleWeather?) {
        // A null weather is ignored, so the last temperature and icon stay on screen, unlike the
        // nowcast path.
        if (weather == null || weather == cachedWeather) return
        cachedWeather = weather

        // For example, a temp_f of 72 becomes " 72°", with a leading space.
        val temperatureText =
            " ${weather.current.temp_f}\u00B0" // 00B0 is the degree sign.

        binding.mainAppbarForecastTempTV.text = temperatureText

        // The group icon id goes into the injected store, while the button shows a separate
        // station-specific drawable for the same icon name.
        weatherIconResourceStore.weatherIconResId =
            weatherDrawableResolver.findWeatherIconInWeatherIconGroup(weather.current.icon_name)

        // the station-specific drawable icon
        val weatherIconResource =
            weatherDrawableResolver.getWeatherIconDrawableResId(weather.current.icon_name)
        binding.mainAppbarForecastIcon.setImageResource(weatherIconResource)

        // weather accessibility
        val weatherIconAccessibilityText =
            weatherDrawableResolver.getWeatherIconAccessibilityText(weather.current.icon_name)
        val weatherIconStringValue =
            context.getString(weatherIconAccessibilityText)

        // The description combines the weather label, the condition text and the temperature, for
        // example "label: condition:  72°".
        binding.mainAppbarForecastBt.contentDescription = "${context.getString(torneren.android.feature_common.R.string.appbar_weather_desc)}: $weatherIconStringValue: $temperatureText"

        // The listener is replaced on each weather change, and the click goes through only while
        // weatherClickEnabled is true.
        binding.mainAppbarForecastBt.setOnClickListener {
            if (weatherClickEnabled) {
                firebaseAnalyticsManager.sendEvent(FirebaseEvent.UserInteractedWithWeatherIcon())
                navigator.startWeatherActivity(context)
            }
        }
    }

    private fun updateNewsAlerts(alerts: Array<NewsAlert>) {
        // contentEquals compares the arrays element by element, and a null cache never matches. So
        // the first event always updates, even with an empty array, which shows "0" and "No
        // alerts".
        if (!alerts.contentEquals(cachedAlerts)) {
            cachedAlerts = alerts

            // The count text stays visible for zero alerts; only its content description switches
            // to "No alerts".
            val alertCountString = "${alerts.size}"
            binding.mainAppbarAlertsCountTV.text = alertCountString

            val alertsInString = if (alerts.isNotEmpty()) "$alertCountString alerts" else "No alerts"
            binding.mainAppbarAlertsCountTV.contentDescription = alertsInString

            // only try to update ui if we've got the actionbartray for alerts
            actionbarTray?.let { tray ->
                tray.updateAlertsData(alerts) // update the UI of the actionbartray alerts

                if (alerts.isNotEmpty()) { // if we got alerts
                    // Alerts open the dropdown on their own only until it has been opened once
                    // anywhere in the app.
                    if (appAlertsNeverShown) { // show tray so the user notices
                        showAlertsDropdown()
                    }
                } else { // remove alerts
                    // An empty list closes the dropdown, which also resets the shared state to no
                    // dropdown.
                    hideAlertsDropdown()
                }
            }
        }
    }
}
