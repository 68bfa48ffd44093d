/*
 * Binds one WeatherHomeUnit into a feed card: the weather background, location and current
 * conditions, alert and closing counts, a sponsor ad slot, an optional feature story and the
 * screen-reader description for the top block. setupView stores the unit and host activity in
 * lateinit fields, then runs a fixed sequence of setup helpers that all read those two fields. No
 * helper may run before setupView has stored them. Most taps go through setOnFeedClickListener
 * with the shared Firebase event, feedDistance and activity.meta before navigating. The location
 * buttons and the ad slot instead hand control back to the FeedListAdapter.
 */
package com.torneren.android.app.feed.views

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.core.view.ViewCompat
import androidx.recyclerview.widget.RecyclerView

import com.facebook.drawee.view.SimpleDraweeView
import com.elnefen.android.hub.androidutils.miscellaneous.LOG_TAG
import com.elnefen.magnumapi.network.model.content.support.MediaStub
import com.elnefen.magnumapi.network.model.unit.WeatherHomeUnit
import com.torneren.android.app.R
import com.torneren.android.app.ads_analytics.firebase.FirebaseEvent
import com.torneren.android.app.application.HTVActivity
import com.torneren.android.app.application.appconfig.AppConfigManager
import com.torneren.android.app.databinding.UnitWeatherHomeBinding
import com.torneren.android.app.feed.FeedListAdapter
import com.torneren.android.app.feed.weather.WeatherActivity
import com.torneren.android.app.utils.INavigator
import com.torneren.android.app.utils.ImageUtils
import com.torneren.android.app.utils.displayBranding
import com.torneren.android.app.utils.Navigator
import com.torneren.android.app.utils.WeatherDrawableResolver
import com.torneren.android.app.utils.kotlinextensions.getFormattedChancePrecip
import com.elnefen.android.hub.androidutils.miscellaneous.setVisible
import com.torneren.android.utils.support.setOnFeedClickListener

import torneren.android.feature_common.R as CommonR

import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

import timber.log.Timber

class WeatherHomeViewHolder(private val binding: UnitWeatherHomeBinding) :
    RecyclerView.ViewHolder(binding.root), KoinComponent {
    /**
     * Assigned only in setupView; reading it or currentItem earlier throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var activity: HTVActivity
    private lateinit var currentItem: WeatherHomeUnit
    /**
     * Read from itemView on every access, so it always matches the view currently bound.
     */
    private val context: Context get() = itemView.context
    /**
     * These three Koin dependencies are resolved lazily on first use, not when the holder is
     * built.
     */
    private val appConfigManager: AppConfigManager by inject()
    private val weatherDrawableResolver: WeatherDrawableResolver by inject()
    private val navigator: INavigator by inject()
    /**
     * A single event instance is shared by every click listener this holder installs.
     */
    private val userClickFirebaseEvent = FirebaseEvent.UserClickedHomeWeatherCell()

    fun setupView(
        whUnit: WeatherHomeUnit,
        activity: HTVActivity,
        feedDistance: Int,
        adapter: FeedListAdapter,
        position: Int
    ) {
        // Must be set before any helper below runs, because each helper reads currentItem.
        this.currentItem = whUnit

        // Needed by setupWeatherBackground, setupButtons and setupFeatureStory, which read its
        // type, meta and app config.
        this.activity = activity

        setupWeatherBackground()

        setupLocationInfo()

        setupCurrentWeatherInfo()

        setTopContainerAccessibility()

        setupWeatherClickListener(feedDistance)

        setupButtons(feedDistance, adapter)

        setupSponsorAd(adapter, position)

        setupFeatureStory(feedDistance)
    }

    private fun setupWeatherBackground() {
        // Inside WeatherActivity the background is a dimmed black rounded shape instead of the
        // condition artwork.
        if (activity is WeatherActivity) {
            binding.backgroundImg.setActualImageResource(R.drawable.shape_rounded_rec_black)
            binding.backgroundImg.alpha = .3f
        } else {
            val drawableResId =
                weatherDrawableResolver.findWeatherIconInWeatherIconGroup(currentItem.icon)
            // A result of 0 means the resolver found no drawable, and then the background image is
            // not set at all.
            if (drawableResId != 0) {
                ImageUtils.setImage(binding.backgroundImg, drawableResId, true)
            }
        }
    }

    private fun setupSponsorAd(adapter: FeedListAdapter, position: Int) {
        // The adapter fills the container and reports through the callback whether an ad is shown;
        // the same boolean shows or hides the container and its label together.
        adapter.setupSponsorAd(position, binding.topContainer.sponsorAdContainer) {
            binding.topContainer.sponsorAdAndLabelContainer.setVisible(it)
        }
    }

    private fun setupLocationInfo() {
        // Blank parts are dropped so no stray comma appears: city "Austin" with a blank state
        // gives "Austin", then the zip is appended after a space, as in "Austin 78701".
        val cityAndState = listOf(currentItem.city, currentItem.state)
            .filter { it.isNotBlank() }
            .joinToString(separator = ", ")
        binding.topContainer.locationTv.text = "$cityAndState ${currentItem.zip}"
    }

    private fun setTopContainerAccessibility() {
        // Computed once so the spoken text and the custom actions agree on which counts exist.
        val hasAlerts = hasAlerts()
        val hasClosings = hasClosings()

        // One line per available fact, in a fixed order: counts, location, temperature,
        // feels-like, conditions, precipitation.
        val contentDesc = buildString {
            if (hasAlerts) {
                val alertsNumber = currentItem.alerts
                val whAlertBtTxt =
                    context.getString(CommonR.string.weather_lead_alerts_bt_txt)
                appendLine("$alertsNumber $whAlertBtTxt")
            }

            if (hasClosings) {
                val closingsCount = currentItem.closings
                val whClosingsBtTxt =
                    context.getString(CommonR.string.weather_lead_closings_bt_txt)
                appendLine("$closingsCount $whClosingsBtTxt")
            }
            // Unlike the visible label, the zip is comma-joined here, giving "Austin, TX, 78701"
            // for screen readers.
            val cityAndState = listOf(currentItem.city, currentItem.state, currentItem.zip)
                .filter { it.isNotBlank() }
                .joinToString(separator = ", ")
            appendLine(cityAndState)
            // A null temperature simply omits this line rather than reading out a placeholder.
            currentItem.temp?.toString()?.let {
                if (it.isNotBlank()) {
                    appendLine(
                        context.getString(
                            CommonR.string.weather_degrees_fahrenheit_desc,
                            it
                        )
                    )
                }
            }
            currentItem.feelsLike?.toString()?.let {
                if (it.isNotBlank()) {
                    val whFeelsLikeBtTxt =
                        context.getString(CommonR.string.weather_lead_feels_like_txt)
                    appendLine(
                        "$whFeelsLikeBtTxt ${
                            context.getString(
                                CommonR.string.weather_degrees_fahrenheit_desc,
                                it
                            )
                        }"
                    )
                }
            }

            if (currentItem.conditions.isNotBlank()) {
                appendLine(currentItem.conditions)
            }

            // Skipped when the chance is null; the formatted value is also dropped if it comes
            // back blank.
            currentItem.chancePrecip?.let {

                it.getFormattedChancePrecip(context).let {

                    if (it.isNotBlank()) {
                        appendLine(
                            context.getString(
                                CommonR.string.weather_precip_chance_desc,
                                it
                            )
                        )
                    }
                }
            }
        }

        // The whole top container is announced as a single block built from the text above.
        binding.topContainer.root.contentDescription = contentDesc

        // Custom actions forward to the real buttons through callOnClick, so a screen-reader user
        // reaches the same handlers set in setupButtons without focusing each child. Returning
        // true marks the action handled.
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

        // The change-zip and locate-me actions are added unconditionally, matching the two
        // location buttons that always get listeners.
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

    private fun setupCurrentWeatherInfo() {
        // A missing temperature is shown as "?" rather than leaving an empty field.
        val currentTempStr = currentItem.temp?.toString() ?: "?"
        binding.topContainer.whCurrentTempValueTv.text = currentTempStr

        val iconType = currentItem.icon
        // The resolved id goes straight into setImageResource; the debug log records which id each
        // icon type mapped to.
        val resId = weatherDrawableResolver.getWeatherIconDrawableResId(iconType)
        val logMessage = "WeatherIcon: Getting resource ID $resId for icon type $iconType"
        Timber.tag(LOG_TAG).d(logMessage)
        binding.topContainer.currentWeatherConditionsIconImg.setImageResource(resId)

        val whFeelsLikeNumberStr = currentItem.feelsLike?.toString() ?: "?"
        // weather_temp_f holds a placeholder that receives either the number or "?".
        binding.topContainer.whFeelsLikeValueTv.text =
            String.format(
                context.getString(CommonR.string.weather_temp_f),
                whFeelsLikeNumberStr
            )

        binding.topContainer.weatherConditionTv.text = currentItem.conditions
        // A null chance gives "?" on screen and "unknown" in the content description.
        val chancePrecip = currentItem.chancePrecip?.let { chancePrecip ->
            chancePrecip.getFormattedChancePrecip(context)
        }
        binding.topContainer.chancePrecipTv.text = chancePrecip ?: "?"
        setPrecipChanceContentDescription(binding.topContainer.chancePrecipTv, chancePrecip)
    }

    private fun setPrecipChanceContentDescription(
        textView: TextView,
        chancePrecipPercent: String?
    ) {
        // Always replaces the description, so a recycled view never keeps an earlier percentage.
        textView.contentDescription = context.getString(
            CommonR.string.weather_precip_chance_desc,
            (chancePrecipPercent ?: "unknown")
        )
    }

    private fun setupButtons(
        feedDistance: Int,
        adapter: FeedListAdapter
    ) {
        // Attached to every analytics click event installed below.
        val meta = activity.meta

        binding.topContainer.alertsCountTv.apply {
            // With no alerts the view is hidden and its listener cleared, so a recycled card
            // cannot open the alerts screen from an earlier binding.
            if (currentItem.alerts > 0) {
                visibility = View.VISIBLE
                text = context.getString(CommonR.string.weather_alerts_count).format(
                    currentItem.alerts
                )
                setOnFeedClickListener(userClickFirebaseEvent, feedDistance, meta) {
                    Navigator.startWeatherAlertsActivity(context)
                }
            } else {
                visibility = View.GONE
                setOnClickListener(null)
            }
        }

        binding.topContainer.closingsCountTv.apply {
            // Closings show only when the config flag is true and the count is positive; a null
            // config counts as disabled.
            val appConfigTemp = activity.app.appConfig
            if (appConfigTemp?.closings_enabled == true) {
                if (currentItem.closings > 0) {
                    visibility = View.VISIBLE
                    text = context.getString(CommonR.string.weather_closings_count).format(
                        currentItem.closings
                    )
                    setOnFeedClickListener(userClickFirebaseEvent, feedDistance, activity.meta) {
                        Navigator.startClosingsActivity(context)
                    }
                } else {
                    visibility = View.GONE
                    setOnClickListener(null)
                }
            } else {
                visibility = View.GONE
                setOnClickListener(null)
            }
        }

        // Both location buttons leave handling to the adapter, which owns location lookup for the
        // feed.
        binding.topContainer.locateMeBt.setOnClickListener { adapter.onGetCurrentLocationButtonClicked() }
        binding.topContainer.changeLocationBt.setOnClickListener { adapter.onChangeLocationButtonClicked() }

        binding.viewInteractiveRadarTxt
            .setOnFeedClickListener(
                userClickFirebaseEvent,
                feedDistance,
                meta
            ) {
                // The config is read at tap time, so the menu passed to the radar screen reflects
                // the config as it stands then.
                val appConfig = activity.app.appConfig

                val menu = appConfig?.menu

                Navigator.startInteractiveRadar(context, menu, currentItem.radarUrl)
            }
    }

    /**
     * True only when closings are enabled in config and the count is positive; used for the spoken
     * text and the closings action.
     */
    private fun hasClosings(): Boolean {
        val appConfigTemp = appConfigManager.appConfig
        return appConfigTemp?.closings_enabled == true && currentItem.closings > 0
    }

    /**
     * Any positive alert count counts as having alerts.
     */
    private fun hasAlerts(): Boolean {
        return currentItem.alerts > 0
    }

    private fun setupFeatureStory(feedDistance: Int) {
        val feature = currentItem.feature
        // A missing feature or a null or blank title hides the whole story section.
        if (feature == null || feature.title.isNullOrBlank()) {
            binding.featureStory.root.visibility = View.GONE
        } else {
            binding.featureStory.root.visibility = View.VISIBLE
            binding.featureStory.featureTitle.text = feature.title
            binding.featureStory.featureTitle.setOnFeedClickListener(
                userClickFirebaseEvent,
                feedDistance,
                activity.meta
            ) {
                navigator.startBrowseDetailActivity(activity, feature)
            }
            // Wires the share buttons to this feature and its title and type, passing null for the
            // last argument.
            binding.featureStory.shareButtonContainer
                .setup(feature, feature.title, feature.type, null)

            // A null author hides the author row; otherwise the name, overlay and image are filled
            // in and made clickable.
            if (feature.author == null) {
                binding.featureStory.authorInfo.visibility = View.GONE
            } else {
                renderAuthorSection(feature)
            }
        }

        // Runs even without a feature, so displayBranding then receives null branding.
        val branding = feature?.branding
        binding.featureStory.weatherBrandingText.apply {
            displayBranding(branding, this, binding.featureStory.weatherBrandingLogo, true)
        }

        feature?.let {
            // Only a present feature makes the branding logo clickable and described.
            setupBrandingAccessibility(it, activity, binding.featureStory.weatherBrandingLogo)
        }
    }

    private fun setupBrandingAccessibility(
        media: MediaStub,
        activity: HTVActivity,
        weatherBrandingLogo: SimpleDraweeView
    ) {
        // An empty string is used when the feature has no branding text.
        weatherBrandingLogo.contentDescription =
            context.getString(
                CommonR.string.story_branding_desc,
                media.branding?.text ?: ""
            )

        weatherBrandingLogo.setOnClickListener {
            navigator.startBrowseDetailActivity(activity, media)
        }
    }

    private fun renderAuthorSection(feature: MediaStub) {
        val author = feature.author
        // A single listener is shared by the name, overlay and image, so all three open the same
        // author page.
        val authorOnClickListener =
            if (author != null) {
                View.OnClickListener {
                    navigator.startAuthorDetailActivity(context, author)
                }
            } else null

        binding.featureStory.authorInfo.visibility =
            View.VISIBLE

        // The by_author format string receives the author name, or an empty string when the name
        // is missing.
        binding.featureStory.authorNameTv.text =
            String.format(
                context.getString(CommonR.string.by_author),
                author?.name ?: ""
            )

        binding.featureStory.authorNameTv.setOnClickListener(authorOnClickListener)

        binding.featureStory.authorOverlay.contentDescription =
            String.format(
                context.getString(CommonR.string.content_by_author),
                author?.name ?: ""
            )

        binding.featureStory.authorOverlay.setOnClickListener(authorOnClickListener)

        ImageUtils.setImage(
            binding.featureStory.authorImage,
            author?.img
        )

        binding.featureStory.authorImage.setOnClickListener(authorOnClickListener)
    }

    private fun setupWeatherClickListener(
        feedDistance: Int
    ) {
        // A tap on the card body opens the weather screen; child views that have their own
        // listeners handle their own taps.
        itemView.setOnFeedClickListener(
            userClickFirebaseEvent,
            feedDistance,
            activity.meta
        ) {
            Navigator.startWeatherActivity(context)
        }
    }

    companion object {
        fun create(parent: ViewGroup): WeatherHomeViewHolder {
            // attachToRoot is false because RecyclerView attaches holder views itself.
            val binding = UnitWeatherHomeBinding.inflate(LayoutInflater.from(parent.context), parent, false)
            return WeatherHomeViewHolder(binding)
        }
    }
}
