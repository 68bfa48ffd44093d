/*
 * Binds a weather lead feed unit into a RecyclerView row and animates an expandable details
 * section. The row shows location, current conditions, a mini outlook of up to four day parts,
 * wind, humidity, sun and record values, alert and closings counters, and navigation buttons.
 * setupView is the single entry point: it stores the unit and the adapter's weather data, then
 * runs setup steps that all read wlUnit, and finally reapplies the holder's expanded state.
 * Expanding or collapsing applies a ConstraintSet inside a delayed AutoTransition. While that
 * transition runs, isAnimationHappening is true, which lets the show more/less button's
 * accessibility delegate hold back content-change announcements.
 */
package com.torneren.android.app.feed.views

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.accessibility.AccessibilityEvent
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintSet
import androidx.core.view.ViewCompat
import androidx.recyclerview.widget.RecyclerView
import androidx.transition.AutoTransition
import androidx.transition.Transition
import androidx.transition.TransitionListenerAdapter
import androidx.transition.TransitionManager
import com.google.android.material.button.MaterialButton
import com.elnefen.android.hub.androidutils.miscellaneous.setVisible
import com.elnefen.magnumapi.network.dewy.FullWeather
import com.elnefen.magnumapi.network.model.data.Meta
import com.elnefen.magnumapi.network.model.type.UnitType
import com.elnefen.magnumapi.network.model.unit.WeatherDayPart
import com.elnefen.magnumapi.network.model.unit.WeatherLeadUnit
import com.torneren.android.app.R
import com.torneren.android.app.application.HTVActivity
import com.torneren.android.app.application.appconfig.AppConfigManager
import com.torneren.android.app.databinding.UnitWeatherLeadBinding
import com.torneren.android.app.feed.FeedListAdapter
import com.torneren.android.app.utils.HtvDateUtils
import com.torneren.android.app.utils.INavigator
import com.torneren.android.app.utils.Navigator
import com.torneren.android.app.utils.WeatherDrawableResolver
import com.torneren.android.app.utils.kotlinextensions.LOG_TAG
import com.torneren.android.app.utils.kotlinextensions.accessibilityFullFocus
import com.torneren.android.app.utils.kotlinextensions.getFormattedChancePrecip
import com.torneren.android.app.utils.kotlinextensions.getFormattedTempInF
import com.torneren.android.app.utils.preferences.WeatherPreferences
import com.torneren.android.utils.support.setOnFeedClickListener
import torneren.android.feature_common.R as CommonR
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import timber.log.Timber

/**
 * Built through create(); the navigator, config manager and drawable resolver are resolved from
 * Koin lazily, on first access, not at construction.
 */
class WeatherLeadViewHolder(private val binding: UnitWeatherLeadBinding) : RecyclerView.ViewHolder(binding.root), KoinComponent {

    private val navigator: INavigator by inject()
    private val appConfigManager: AppConfigManager by inject()
    private val weatherDrawableResolver: WeatherDrawableResolver by inject()

    /**
     * Read from itemView on every access, so it always follows the context the row is currently
     * attached to.
     */
    private val context: Context get() = itemView.context

    /**
     * Row IDs that form the collapsible section; both ConstraintSet builders loop over this array,
     * so adding an ID here makes that row expand and collapse with the others.
     */
    private val viewsToHide: Array<Int> by lazy {
        arrayOf(
            R.id.humidityRow,
            R.id.sunriseRow,
            R.id.sunsetRow,
            R.id.recordHighRow,
            R.id.recordLowRow
        )
    }

    /**
     * True from a transition's start until its end; only the show more/less accessibility delegate
     * reads it.
     */
    var isAnimationHappening = false
    /**
     * Lives on the holder instance, not on the unit, so it survives rebinding; setupView reapplies
     * it at the end of every bind.
     */
    var expanded: Boolean = false
    /**
     * Replaced from the adapter on each bind; only its current when_will_it_rain text is read
     * here.
     */
    var weatherData: FullWeather.BodyResponse? = null
    /**
     * Assigned at the start of setupView; any setup helper called before the first bind throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var wlUnit: WeatherLeadUnit

    /**
     * The accessibility delegate and the will-it-rain click do not depend on the bound unit, so
     * they are set once per holder rather than on every bind.
     */
    init {
        setupAccessibility()

        binding.weatherLeadWillItRainRoot.setOnClickListener {
            navigator.startSevereWeatherAlertsActivity(context)
        }
    }

    private fun setupAccessibility() {
        binding.showMoreLessBt.accessibilityDelegate = object : View.AccessibilityDelegate() {
            override fun onInitializeAccessibilityEvent(host: View, event: AccessibilityEvent) {
                // Only window content-change events raised during a transition are dropped; every
                // other event type, and all events outside a transition, go through the default
                // initialization.
                if (isAnimationHappening && event.eventType == AccessibilityEvent.TYPE_WINDOW_CONTENT_CHANGED) {
                    // While the views are animating, don't announce the button's new text
                    Timber.tag(LOG_TAG).d("not calling super on onInitializeAccessibilityEvent for showMoreLessBt. Don't want to announce the new button text.")
                } else {
                    super.onInitializeAccessibilityEvent(host, event)
                }
            }
        }
    }

    /**
     * Order matters: wlUnit must be set before any helper runs, and setTopContainerAccessibility
     * reads the location text that setupLocationInfo has just written. setExpandedState runs last
     * with moveFocus false, so rebinding restores the section without moving accessibility focus.
     */
    fun setupView(
        wlUnit: WeatherLeadUnit,
        activity: HTVActivity,
        shouldDisplayBlackBackground: Boolean,
        feedDistance: Int,
        adapter: FeedListAdapter
    ) {
        this.wlUnit = wlUnit
        weatherData = adapter.weatherData

        setupBackground(shouldDisplayBlackBackground)
        setupLocationInfo()
        setupCurrentWeatherInfo()
        setTopContainerAccessibility()
        setupWillItRain()
        setupWeatherDataBlockInfo(binding)
        setupButtons(adapter, feedDistance, activity.meta)
        // The adapter gets this holder's current adapter position and the ad container, and
        // reports back through the callback whether the ad should show.
        setupSponsorAd(adapter, bindingAdapterPosition)

        setExpandedState(expanded)
    }

    /**
     * Draws a rounded black shape at 30% opacity behind the unit; when the flag is false the
     * background view is left as it is.
     */
    private fun setupBackground(shouldDisplayBlackBackground: Boolean) {
        if (shouldDisplayBlackBackground) {
            binding.backgroundIv.setImageResource(R.drawable.shape_rounded_rec_black)
            binding.backgroundIv.alpha = 0.3f
        }
    }

    private fun setupSponsorAd(
        adapter: FeedListAdapter,
        position: Int
    ) {
        val sponsorAdContainer: ViewGroup = binding.topContainer.sponsorAdContainer
        adapter.setupSponsorAd(position, sponsorAdContainer) { visible ->
            val wlSponsorAdAndLabelContainer: View =
                binding.topContainer.wlSponsorAdAndLabelContainer
            // Toggles the wrapper that holds both the ad and its label, not only the ad container.
            wlSponsorAdAndLabelContainer.setVisible(visible)
        }
    }

    private fun setupLocationInfo() {
        // Blank parts are dropped before joining: city "Austin" and state "TX" give "Austin, TX",
        // a blank city with "TX" gives "TX", and both blank give an empty string.
        val location = listOf(wlUnit.city, wlUnit.state)
            .filterNot { it.isBlank() }
            .joinToString(", ")

        binding.topContainer.locationTv.text = location
        binding.topContainer.currentZipTv.text = wlUnit.zip
    }

    private fun setupCurrentWeatherInfo() {
        // A missing temperature shows "?"; the feels-like value below falls back the same way but
        // is still passed through the Fahrenheit template.
        val temperatureTxt =
            wlUnit.temp?.toString() ?: "?"
        binding.topContainer.wlCurrentTempValueTv.text = temperatureTxt

        binding.topContainer.currentWeatherConditionsIconImg.setImageResource(
            weatherDrawableResolver.getWeatherIconDrawableResId(wlUnit.icon)
        )

        val feelsLikeValue = wlUnit.feelsLike?.toString() ?: "?"
        binding.feelsLikeValueTv.text = context.resources.getString(CommonR.string.weather_temp_f, feelsLikeValue)
        binding.weatherConditionTv.text = wlUnit.conditions
        // Kept nullable rather than defaulted to "?", so the content description below can say
        // "unknown" while the visible text shows "?".
        val chancePrecipTxt = wlUnit.chancePrecip?.getFormattedChancePrecip(context)
        binding.weatherLeadChancePrecipTv.text = chancePrecipTxt ?: "?"

        setPrecipChanceContentDescription(binding.weatherLeadChancePrecipTv, chancePrecipTxt)
    }

    private fun setPrecipChanceContentDescription(textView: TextView, chancePrecipPercent: String?) {
        textView.contentDescription = context.getString(CommonR.string.weather_precip_chance_desc, chancePrecipPercent ?: "unknown")
    }

    /**
     * Builds one spoken summary for the whole top container. Parts are joined with '\n' and then
     * turned into ", ". For example, location "Austin, TX", zip 78701, 85 degrees, 2 alerts and 3
     * closings read as "Austin, TX, 78701, <degrees text>, 2 <alerts text>, 3 <closings text>".
     */
    private fun setTopContainerAccessibility() {
        val hasAlerts = hasAlerts()
        val hasClosings = hasClosings()

        val contentDescription = buildString {
            append("${binding.topContainer.locationTv.text}, ${wlUnit.zip}").append('\n')
            wlUnit.temp?.toString()?.let { temp ->
                if (temp.isNotBlank()) {
                    append(context.getString(CommonR.string.weather_degrees_fahrenheit_desc, temp))
                        .append('\n')
                }
            }
            if (hasAlerts) {
                val alertsString =
                    context.getString(CommonR.string.weather_lead_alerts_bt_txt)
                append("${wlUnit.alerts} $alertsString").append('\n')
            }
            if (hasClosings) {
                val closingsString =
                    context.getString(CommonR.string.weather_lead_closings_bt_txt)
                append("${wlUnit.closings} $closingsString")
            }
        }.replace("\n", ", ")

        binding.topContainer.root.contentDescription = contentDescription

        // Custom actions let screen reader users trigger the child controls from the merged
        // container. callOnClick runs whatever listener the child holds when the action is used,
        // so the listeners that setupButtons sets later in the same bind are the ones that run.
        if (hasAlerts) {
            ViewCompat.addAccessibilityAction(
                binding.topContainer.root,
                context.getString(CommonR.string.weather_lead_alerts_bt_txt)
            ) { _, _ ->
                binding.topContainer.alertsCountTv.callOnClick()
                true
            }
        }
        if (hasClosings) {
            ViewCompat.addAccessibilityAction(
                binding.topContainer.root,
                context.getString(CommonR.string.weather_lead_closings_bt_txt)
            ) { _, _ ->
                binding.topContainer.closingsCountTv.callOnClick()
                true
            }
        }
        // Change location and locate me are offered unconditionally, unlike alerts and closings,
        // which depend on their counts.
        ViewCompat.addAccessibilityAction(
            binding.topContainer.root,
            context.getString(CommonR.string.weather_change_zip_btn_desc)
        ) { _, _ ->
            binding.topContainer.changeLocationBt.callOnClick()
            true
        }
        ViewCompat.addAccessibilityAction(
            binding.topContainer.root,
            context.getString(CommonR.string.weather_current_loc_btn_desc)
        ) { _, _ ->
            binding.topContainer.locateMeBt.callOnClick()
            true
        }
    }

    private fun setupWillItRain() {
        // A missing or blank text hides the whole will-it-rain row.
        val whenWillItRainTxt = weatherData?.current?.when_will_it_rain ?: ""

        binding.weatherLeadWillItRainRoot.setVisible(whenWillItRainTxt.isNotBlank())
        binding.weatherLeadWillItRainTV.text = whenWillItRainTxt

        // Resolved through Koin on each call. The bell shows as on when any one of the three
        // notification preferences is enabled.
        val weatherPreferences: WeatherPreferences by inject()
        val isNotificationEnabled = weatherPreferences.isFollowMeEnabled ||
                weatherPreferences.isStormApproachingEnabled ||
                weatherPreferences.isLightningNearbyEnabled

        val imgResId = if (isNotificationEnabled) R.drawable.vector_bell_on else R.drawable.vector_bell_off
        binding.weatherLeadWillItRainIV.setImageResource(imgResId)
        val contentDescStateText = if (isNotificationEnabled) "enabled" else "not enabled"
        binding.weatherLeadWillItRainIV.contentDescription = context.getString(CommonR.string.weather_lead_when_will_rain_icon_desc, contentDescStateText)
    }

    @Suppress("DEPRECATION")
    private fun setupWeatherDataBlockInfo(
        binding: UnitWeatherLeadBinding
    ) {
        // Null when the unit has no tz_long; setupRow then hides all four outlook rows, because
        // visibility requires a non-null flag.
        val isAfterFivePmLocal =
            wlUnit.tz_long?.let { HtvDateUtils.checkIfIsAfterHour(17, it) }

        setupRow(
            dayPart = WeatherDayPart.TODAY,
            isPastFivePm = isAfterFivePmLocal,
            rowLayout = binding.todayRow,
            dayPartLabelTv = binding.todayLabelTv,
            conditionsImgView = binding.todayConditionsImg,
            conditionsTempTv = binding.todayConditionTempTv,
            chancePrecipTv = binding.todayChancePrecipTv
        )

        setupRow(
            dayPart = WeatherDayPart.TONIGHT,
            isPastFivePm = isAfterFivePmLocal,
            rowLayout = binding.tonightRow,
            dayPartLabelTv = binding.tonightLabelTv,
            conditionsImgView = binding.tonightConditionsImg,
            conditionsTempTv = binding.tonightConditionTempTv,
            chancePrecipTv = binding.tonightChancePrecipTv
        )

        setupRow(
            dayPart = WeatherDayPart.TOMORROW,
            isPastFivePm = isAfterFivePmLocal,
            rowLayout = binding.tomorrowRow,
            dayPartLabelTv = binding.tomorrowLabelTv,
            conditionsImgView = binding.tomorrowConditionsImg,
            conditionsTempTv = binding.tomorrowConditionTempTv,
            chancePrecipTv = binding.tomorrowChancePrecipTv
        )

        setupRow(
            dayPart = WeatherDayPart.TOMORROW_NIGHT,
            isPastFivePm = isAfterFivePmLocal,
            rowLayout = binding.tomorrowNightRow,
            dayPartLabelTv = binding.tomorrowNightLabelTv,
            conditionsImgView = binding.tomorrowNightConditionsImg,
            conditionsTempTv = binding.tomorrowNightConditionTempTv,
            chancePrecipTv = binding.tomorrowNightChancePrecipTv
        )

        // Falls back to "?" when the direction is null or blank, and to an empty string when a
        // direction exists but the speed is null. Otherwise the direction and speed are formatted
        // into the template and trimmed, e.g. "NW" and 10.
        val windText = wlUnit.windDirection?.let {
            if (it.isBlank()) return@let "?"

            wlUnit.windSpeed?.let { windSpeed ->
                val windTemplateTxt =
                    itemView.resources.getString(CommonR.string.weather_lead_wind_text)

                String.format(
                    windTemplateTxt,
                    wlUnit.windDirection,
                    wlUnit.windSpeed
                ).trim()
            } ?: ""
        } ?: "?"
        binding.windConditionTv.text = windText

        // A null humidity shows "?"; otherwise the value is formatted into the percent template.
        val humidityText = wlUnit.humidity?.let {
            val humidityTemplateTxt =
                itemView.resources.getString(CommonR.string.weather_lead_humidity_percent)

            String.format(
                humidityTemplateTxt,
                wlUnit.humidity
            )
        } ?: "?"

        binding.humidityConditionTv.text = humidityText
        binding.sunriseConditionTv.text = wlUnit.sunrise ?: "?"
        binding.sunsetConditionTv.text = wlUnit.sunset ?: "?"
        binding.recordHighConditionTv.text = wlUnit.recordHigh?.getFormattedTempInF(context) ?: "?"
        binding.recordLowConditionTv.text = wlUnit.recordLow?.getFormattedTempInF(context) ?: "?"
    }

    /**
     * Shows a row only when the unit has an outlook entry for this day part and the local time is
     * known. Before 17:00 (flag false), TODAY, TONIGHT and TOMORROW show and TOMORROW_NIGHT is
     * hidden. From 17:00 on (flag true), TODAY is hidden and the other three show, so at most
     * three rows appear at once.
     */
    private fun setupRow(
        dayPart: WeatherDayPart,
        isPastFivePm: Boolean?,
        rowLayout: ViewGroup,
        dayPartLabelTv: TextView,
        conditionsImgView: ImageView,
        conditionsTempTv: TextView,
        chancePrecipTv: TextView
    ) {
        // Takes the first outlook entry with a matching day part; any later duplicates are
        // ignored.
        val miniOutlookUnit = wlUnit.miniOutlook.find { it.dayPart == dayPart }

        val todayShouldBeVisible =
            if (dayPart == WeatherDayPart.TODAY)
                isPastFivePm == false
            else true
        val tomorrowNightShouldBeVisible =
            if (dayPart == WeatherDayPart.TOMORROW_NIGHT)
                isPastFivePm == true
            else true

        val shouldBeVisible =
            miniOutlookUnit != null &&
                    isPastFivePm != null &&
                    todayShouldBeVisible &&
                    tomorrowNightShouldBeVisible

        rowLayout.setVisible(shouldBeVisible)

        // Content is filled whenever an entry exists, whatever the row's visibility. With no
        // entry, the views keep whatever they last held, but the row is hidden.
        miniOutlookUnit?.let { miniOutlook ->
            val context = dayPartLabelTv.context
            conditionsImgView.setImageResource(
                weatherDrawableResolver.getWeatherIconDrawableResId(miniOutlook.icon)
            )
            conditionsImgView.contentDescription =
                context.getString(weatherDrawableResolver.getWeatherIconAccessibilityText(miniOutlook.icon))
            conditionsTempTv.text = miniOutlook.temp.getFormattedTempInF(context)
            chancePrecipTv.text = miniOutlook.chancePrecip.getFormattedChancePrecip(context)

            // Passes the already formatted text, so this description is never the "unknown"
            // fallback.
            setPrecipChanceContentDescription(chancePrecipTv, chancePrecipTv.text.toString())
        }
    }

    private fun hasClosings(): Boolean {
        // Needs both the config flag and a positive count; a null app config counts as disabled.
        return appConfigManager.appConfig?.closings_enabled == true && wlUnit.closings > 0
    }

    private fun hasAlerts(): Boolean {
        return wlUnit.alerts > 0
    }

    /**
     * Each counter is either shown with a fresh click listener or hidden with its listener
     * cleared, so a recycled holder never keeps the previous unit's handlers. The feed click
     * wrappers receive feedDistance and meta along with the action.
     */
    private fun setupButtons(
        adapter: FeedListAdapter,
        feedDistance: Int,
        meta: Meta?
    ) {
        val appConfig = appConfigManager.appConfig

        val alertsCountTv = binding.topContainer.alertsCountTv
        if (hasAlerts()) {
            alertsCountTv.visibility = View.VISIBLE
            val alertsText =
                alertsCountTv.context.getString(CommonR.string.weather_alerts_count)
            // Fills the localized count template with the raw alert count.
            alertsCountTv.text = String.format(alertsText, wlUnit.alerts)
            alertsCountTv.setOnFeedClickListener(feedDistance = feedDistance, meta = meta) {
                navigator.startWeatherAlertsActivity(alertsCountTv.context)
            }
        }
        else {
            alertsCountTv.visibility = View.GONE
            alertsCountTv.setOnClickListener(null)
        }

        val closingsCountTv = binding.topContainer.closingsCountTv
        if (hasClosings()) {
            closingsCountTv.visibility = View.VISIBLE
            val closingsText =
                closingsCountTv.context.getString(CommonR.string.weather_closings_count)
            closingsCountTv.text = String.format(closingsText, wlUnit.closings)
            closingsCountTv.setOnFeedClickListener(feedDistance = feedDistance, meta = meta) {
                navigator.startClosingsActivity(closingsCountTv.context)
            }
        }
        else {
            closingsCountTv.visibility = View.GONE
            closingsCountTv.setOnClickListener(null)
        }

        binding.topContainer.locateMeBt.setOnClickListener {
            adapter.onGetCurrentLocationButtonClicked()
        }
        binding.topContainer.changeLocationBt.setOnClickListener {
            adapter.onChangeLocationButtonClicked()
        }

        // Each of these three buttons asks the adapter to scroll to the first feed unit whose type
        // matches.
        binding.hourlyBt.setOnFeedClickListener(feedDistance = feedDistance, meta = meta) {
            adapter.scrollToUnit { unit -> unit.type == UnitType.weather_hourly_carousel }
        }
        binding.tenDayBt.setOnFeedClickListener(feedDistance = feedDistance, meta = meta) {
            adapter.scrollToUnit { unit -> unit.type == UnitType.weather_extended_carousel }
        }
        binding.weekendBt.setOnFeedClickListener(feedDistance = feedDistance, meta = meta) {
            adapter.scrollToUnit { unit -> unit.type == UnitType.weather_weekend }
        }

        binding.viewInteractiveRadarTxt.setOnFeedClickListener(feedDistance = feedDistance, meta = meta) {
            // Uses the app config read when the buttons were bound, not a fresh read at click
            // time.
            val menu = appConfig?.menu
            Navigator.startInteractiveRadar(context, menu, wlUnit.radarUrl)
        }

        binding.showMoreLessBt.setOnClickListener {
            toggleExpanded()
        }
    }

    private fun toggleExpanded() {
        // A user toggle moves accessibility focus after the animation; the bind-time call in
        // setupView does not.
        setExpandedState(!expanded, moveFocus = true)
    }

    /**
     * The field is updated before animating, so the transition listener and the button text see
     * the new state. The button text changes right away while the rows are still animating, which
     * is why the delegate suppresses the content-change announcement.
     */
    private fun setExpandedState(value: Boolean, moveFocus: Boolean = false) {
        expanded = value
        setGroupsVisibility(expanded, moveFocus)
        setupShowMoreButton(binding.showMoreLessBt, expanded)
    }

    /**
     * Cloning the live layout keeps every other constraint and visibility, including the outlook
     * rows setupRow just hid; only the IDs in viewsToHide are overridden.
     */
    private fun getConstraintSetExpanded(): ConstraintSet {
        return ConstraintSet().apply {
            clone(binding.constraintLayout)

            viewsToHide.forEach { viewId ->
                setVisibility(viewId, View.VISIBLE)
            }
        }
    }

    private fun getConstraintSetCollapsed(): ConstraintSet {
        return ConstraintSet().apply {
            clone(binding.constraintLayout)

            viewsToHide.forEach { viewId ->
                this.setVisibility(viewId, View.GONE)
            }
        }
    }

    /**
     * Expanding animates over 425 ms and collapsing over 125 ms. The transition listener captures
     * groupsVisible and moveFocus, so focus goes to the first revealed row or back to the toggle.
     */
    private fun setGroupsVisibility(groupsVisible: Boolean, moveFocus: Boolean) {
        val constraintSet: ConstraintSet =
            if (groupsVisible) getConstraintSetExpanded()
            else getConstraintSetCollapsed()

        val animationDuration: Long = if (groupsVisible) 425 else 125

        val autoTransition = AutoTransition()
        autoTransition.duration = animationDuration
        autoTransition.addListener(object : TransitionListenerAdapter() {
            override fun onTransitionStart(transition: Transition) {
                this@WeatherLeadViewHolder.isAnimationHappening = true
                super.onTransitionStart(transition)
            }

            override fun onTransitionEnd(transition: Transition) {
                // After a button toggle expands, focus goes to the first revealed row; after one
                // collapses, the revealed rows are gone, so focus goes back to the toggle button.
                if (moveFocus) {
                    if (groupsVisible) binding.humidityRow.accessibilityFullFocus()
                    else binding.showMoreLessBt.accessibilityFullFocus()
                }

                this@WeatherLeadViewHolder.isAnimationHappening = false
            }
        })

        // beginDelayedTransition must come before applyTo so that the constraint changes are
        // captured and animated instead of applied instantly.
        TransitionManager.beginDelayedTransition(binding.constraintLayout, autoTransition)
        constraintSet.applyTo(binding.constraintLayout)
    }
    companion object {
        fun create(parent: ViewGroup): WeatherLeadViewHolder {
            // The layout is inflated with the parent for layout params but not attached to it,
            // because RecyclerView attaches item views itself.
            val binding = UnitWeatherLeadBinding.inflate(
                LayoutInflater.from(parent.context),
                parent,
                false
            )

            return WeatherLeadViewHolder(binding)
        }

        /**
         * Sets the text, content description and arrow icon from the one flag: expanded shows the
         * "less" strings and an up arrow, collapsed shows the "more" strings and a down arrow. It
         * lives in the companion object, so no holder is needed to style a button.
         */
        fun setupShowMoreButton(button: MaterialButton, expanded: Boolean) {
            val textStringRes = if (expanded) {
                CommonR.string.weather_lead_show_less_bt
            } else {
                CommonR.string.weather_lead_show_more_bt
            }
            val contentDescRes = if (expanded) {
                CommonR.string.weather_show_less_btn_desc
            } else {
                CommonR.string.weather_show_more_btn_desc
            }
            button.text = button.resources.getString(textStringRes)
            button.contentDescription = button.resources.getString(contentDescRes)
            button.setIconResource(
                if (expanded) R.drawable.vector_arrow_up
                else R.drawable.vector_arrow_down
            )
        }
    }
}
