/*
 * Builds the RemoteViews for the home-screen widget from cached WidgetData. getRemoteViews
 * compares the widget's minimum height with a dimension resource and chooses between two layouts:
 * an expanded one with alerts, weather, a top story and three click targets, or a minimized one
 * with alerts, weather and one click target. Each section handles null data itself, so the widget
 * still renders when nothing is cached. The repository, resolvers, pending intents, RemoteViews
 * construction and relative-time text all come through the Dependencies interface, and most steps
 * are open internal methods that can be overridden.
 */
package com.torneren.android.feature_widget.ui

import android.content.Context
import android.graphics.Typeface
import android.text.SpannableString
import android.text.Spanned
import android.text.TextUtils
import android.text.style.RelativeSizeSpan
import android.text.style.StyleSpan
import android.view.View
import android.widget.RemoteViews
import com.elnefen.magnumapi.network.model.content.support.MediaStub
import com.elnefen.magnumapi.network.model.data.WidgetData
import com.torneren.android.app.utils.HtvDateUtils
import com.torneren.android.app.utils.StationResourceResolver
import com.torneren.android.app.utils.WeatherDrawableResolver
import com.torneren.android.feature_widget.R
import com.torneren.android.feature_widget.domain.WidgetRepository
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import org.koin.core.context.GlobalContext

/**
 * Defaults to the Koin-backed DefaultDependencies; any other Dependencies implementation can be
 * passed in instead.
 */
open class WidgetRemoteViewFactory(
    internal val dependencies: Dependencies = DefaultDependencies()
) : KoinComponent {

    fun getRemoteViews(
        context: Context,
        minWidth: Int,
        minHeight: Int
    ): RemoteViews {
        // getDimension returns a float that toInt truncates; for example, 110.7 becomes 110, so a
        // minHeight of 110 already selects the expanded layout and 109 selects the minimized one.
        val widgetIntrinsicHeight =
            context.resources.getDimension(R.dimen.widget_minimum_resizable_height).toInt()
        // Reads only the cache and never fetches; rightOrNull turns the repository result into a
        // nullable value, and each section below has its own handling for null.
        val widgetData = getCachedWidgetData()

        /*
         * The expanded layout (which adds the top story) is used only if the widget height
         * is at least R.dimen.widget_minimum_resizable_height, otherwise the minimized one
         */
        return if (minHeight >= widgetIntrinsicHeight) {
            getExpandedView(context, widgetData)
        } else {
            getMinimizedView(context, widgetData)
        }
    }

    internal open fun getCachedWidgetData(): WidgetData? {
        return dependencies.widgetRepository.getCachedWidgetData().rightOrNull()
    }

    /*
     *  MINIMIZED VIEW
     */

    internal open fun getMinimizedView(
        context: Context,
        widgetData: WidgetData?
    ): RemoteViews {
        // Each configuration step writes to different view ids, so their order does not change the
        // result.
        return dependencies.createRemoteViews(context.packageName, R.layout.widget_layout_minimized)
            .apply {
                configureAlerts(widgetData, context, this)
                configureWeather(widgetData, this)
                setStationLogo(this)
                setMainActivityIntent(context, this)
            }
    }

    /*
     * EXPANDED VIEW
     */

    internal open fun getExpandedView(
        context: Context,
        widgetData: WidgetData?
    ): RemoteViews {

        return dependencies.createRemoteViews(context.packageName, R.layout.widget_layout_expanded)
            .apply {
                configureAlerts(widgetData, context, this)
                configureWeather(widgetData, this)
                configureTopStory(widgetData, context, this)
                setStationLogo(this)
                // The weather and top-stories buttons are wired only here because they exist only
                // in the expanded layout; the top story text gets its own click intent inside
                // configureTopStory.
                setAllPendingIntents(context, this)
            }
    }

    internal open fun setStationLogo(remoteViews: RemoteViews) {
        // The launcher icon of the current station is reused as the widget's logo.
        val logoResource = dependencies.stationResourceResolver.launcherIconResId
        remoteViews.setImageViewResource(R.id.widget_station_logo, logoResource)
    }


    internal open fun setMainActivityIntent(
        context: Context,
        remoteViews: RemoteViews
    ) {
        val mainActivityIntent =
            dependencies.pendingIntentCreator.getMainActivityPendingIntent(context)
        remoteViews.setOnClickPendingIntent(
            R.id.top_part_container,
            mainActivityIntent
        )
    }

    internal open fun setAllPendingIntents(
        context: Context,
        remoteViews: RemoteViews
    ) {
        val mainActivityIntent =
            dependencies.pendingIntentCreator.getMainActivityPendingIntent(context)
        val forecastActivityIntent =
            dependencies.pendingIntentCreator.getWeatherPendingIntent(context)
        remoteViews.setOnClickPendingIntent(R.id.top_part_container, mainActivityIntent)
        remoteViews.setOnClickPendingIntent(R.id.weather_button, forecastActivityIntent)
        // The top-stories button uses the same main-activity intent as the header container.
        remoteViews.setOnClickPendingIntent(R.id.topstories_button, mainActivityIntent)
    }


    /*
     * ALERTS SECTION
     */

    internal open fun configureAlerts(
        data: WidgetData?,
        ctx: Context,
        remoteViews: RemoteViews
    ) {
        val alertsCount = data?.alertsCount
        // No alerts is treated like missing data and hides the count instead of showing zero.
        if (alertsCount == null || alertsCount == 0) {
            hideAlerts(remoteViews)
        } else {
            showAlerts(ctx, remoteViews, alertsCount)
        }
    }

    internal open fun showAlerts(
        ctx: Context,
        remoteViews: RemoteViews,
        alertCount: Int
    ) {
        // String.format uses the default locale, so the count's digits follow the device settings.
        val fmt = ctx.getString(torneren.android.feature_common.R.string.widget_alerts_count)
        val alertsCount = String.format(fmt, alertCount)

        // Made visible explicitly so that showing the count does not depend on the layout's
        // default visibility.
        remoteViews.setViewVisibility(R.id.alerts_number, View.VISIBLE)
        remoteViews.setTextViewText(R.id.alerts_number, alertsCount)
    }

    internal open fun hideAlerts(remoteViews: RemoteViews) {
        remoteViews.setViewVisibility(R.id.alerts_number, View.GONE)
    }

    /*
     * WEATHER SECTION
     */

    internal open fun configureWeather(data: WidgetData?, remoteViews: RemoteViews) {
        // With no data only the text is blanked; the weather icon keeps whatever image the layout
        // defines.
        if (data == null) {
            setEmptyWeatherText(remoteViews)
        } else {
            setWeatherIcon(data, remoteViews)
            setWeatherDescription(data, remoteViews)
        }
    }

    /*
     * Used when weather data is missing
     */

    internal open fun setEmptyWeatherText(remoteViews: RemoteViews) {
        remoteViews.setTextViewText(R.id.weather_description, "")
    }

    internal open fun setWeatherIcon(data: WidgetData, remoteViews: RemoteViews) {
        // The resolver maps the data's iconType to a drawable resource id.
        val icon = dependencies.weatherDrawableResolver.getWeatherIconDrawableResId(data.iconType)
        remoteViews.setImageViewResource(R.id.weather_symbol, icon)
    }

    /**
     * Sets the weather description in the format
     * 25°Sunny in Chicago
     */

    internal open fun setWeatherDescription(data: WidgetData, remoteViews: RemoteViews) {
        val temperatureLabel = getFormattedTemperature(data)
        // The city part is appended without styling after the bold temperature; with temperature
        // "25", weather "Sunny" and city "Chicago", the result is a bold "25°Sunny " followed by
        // "in Chicago".
        val cityLabel = "in " + data.city
        // TextUtils.concat keeps the spans of its parts, so the bold style survives the
        // concatenation.
        remoteViews.setTextViewText(
            R.id.weather_description,
            TextUtils.concat(temperatureLabel, cityLabel)
        )
    }

    internal open fun getFormattedTemperature(data: WidgetData): SpannableString {
        val temperatureLabelText = getFormattedTemperatureText(data)
        val temperatureLabel = SpannableString(temperatureLabelText)

        // apply style to the temperature label
        temperatureLabel.setSpan(
            StyleSpan(Typeface.BOLD),
            0,
            temperatureLabel.length,
            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        return temperatureLabel
    }

    internal open fun getFormattedTemperatureText(data: WidgetData) =
        data.temperature + "\u00b0" + data.weather.ifBlank { "" } + " "

    /*
     * TOP STORY SECTION
     */

    internal open fun configureTopStory(data: WidgetData?, ctx: Context, remoteViews: RemoteViews) {
        // A null at any level (no data, no top-story unit or no story) shows the empty state.
        val topStory = data?.topStoryUnit?.story
        if (topStory == null) {
            showEmptyTopStory(ctx, remoteViews)
        } else {
            showTopStory(topStory, ctx, remoteViews)
        }
    }

    /**
     * The empty state stays clickable and opens the main activity.
     */
    private fun showEmptyTopStory(
        ctx: Context,
        remoteViews: RemoteViews
    ) {
        remoteViews.setTextViewText(
            R.id.top_story,
            ctx.getString(torneren.android.feature_common.R.string.widget_top_story_empty)
        )
        remoteViews.setOnClickPendingIntent(
            R.id.top_story,
            dependencies.pendingIntentCreator.getMainActivityPendingIntent(ctx)
        )
    }

    internal open fun showTopStory(
        topStory: Any,
        ctx: Context,
        remoteViews: RemoteViews
    ) {

        // Anything that is not a MediaStub is shown as the empty state instead of being rendered.
        if (topStory !is MediaStub) {
            showEmptyTopStory(ctx, remoteViews)
            return
        }

        // A missing publish date gives null, which createPubDateSpan turns into an empty span.
        val pubDate = createPubDateSpan(topStory.pub_date?.time)

        val topStoryLabel = SpannableString("Top Story ")
        topStoryLabel.setSpan(
            StyleSpan(Typeface.BOLD),
            0,
            topStoryLabel.length,
            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
        )

        // Produces, for example, a bold "Top Story " followed by the title and an optional "  5h
        // ago"; a null title becomes an empty string, so only the label and date remain.
        remoteViews.setTextViewText(
            R.id.top_story,
            TextUtils.concat(
                topStoryLabel,
                topStory.title ?: "",
                pubDate
            )
        )

        // The story's coid selects the article that the detail intent opens.
        remoteViews.setOnClickPendingIntent(
            R.id.top_story,
            dependencies.pendingIntentCreator.getArticleDetailPendingIntent(ctx, topStory.coid)
        )
    }

    /**
     * Returns a relative time text (e.g. 5h ago) for dates older than 4h,
     * otherwise an empty string
     */

    internal open fun createPubDateSpan(pubDateTs: Long?): SpannableString {
        // 14400000 ms is four hours. Only timestamps that are positive and more than four hours in
        // the past get a relative time; for example, a story from five hours ago shows one, while
        // a story from three hours ago, one dated in the future, or a timestamp of 0 gets an empty
        // span.
        return if (pubDateTs != null
            && pubDateTs > 0
            && pubDateTs < System.currentTimeMillis() - 14400000L
        ) {
            createTimeAgoSpan(pubDateTs)
        } else {
            SpannableString("")
        }
    }

    internal open fun createTimeAgoSpan(pubDateTs: Long): SpannableString {
        val timeAgoText = dependencies.getTimeAgoText(pubDateTs)
        // The two leading spaces separate the time text from the title it is concatenated after.
        val pubDate = SpannableString("  $timeAgoText")

        // apply style
        pubDate.apply {
            // The italic style and the 70% size both cover the whole text, including the leading
            // spaces.
            setSpan(
                StyleSpan(Typeface.ITALIC),
                0,
                length,
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
            )

            setSpan(
                RelativeSizeSpan(0.7f),
                0,
                length,
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
            )
        }
        return pubDate
    }


    /**
     * The properties delegated with by inject() are resolved from Koin on first access, not when
     * the object is built.
     */
    class DefaultDependencies : Dependencies, KoinComponent {

        override val stationResourceResolver: StationResourceResolver by inject()

        override fun createRemoteViews(
            packageName: String,
            layoutId: Int
        ): RemoteViews = RemoteViews(packageName, layoutId)

        override fun getTimeAgoText(timeInMs: Long): CharSequence {
            return HtvDateUtils.toRelativeTimeText(timeInMs)
        }

        override val pendingIntentCreator: WidgetViewPendingIntentCreator by inject<WidgetViewPendingIntentCreator>()

        override val widgetRepository: WidgetRepository by inject()

        /**
         * Fetched from the global Koin context on first access, which also makes it lazy like the
         * injected properties.
         */
        override val weatherDrawableResolver: WeatherDrawableResolver by lazy {
            GlobalContext.get().get<WeatherDrawableResolver>()
        }
    }

    /**
     * Lists everything the factory needs from outside, so callers can swap the view construction,
     * time text, repository and resolvers as one object.
     */
    interface Dependencies {
        val stationResourceResolver: StationResourceResolver
        fun getTimeAgoText(timeInMs: Long): CharSequence
        fun createRemoteViews(packageName: String, layoutId: Int): RemoteViews
        val widgetRepository: WidgetRepository
        val weatherDrawableResolver: WeatherDrawableResolver
        val pendingIntentCreator: WidgetViewPendingIntentCreator
    }
}
