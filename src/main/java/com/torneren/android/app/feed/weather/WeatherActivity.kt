/*
 * Shows the weather feed screen on top of BaseFeedActivity. It supplies the layout binding, view
 * ids and feed type, and restyles feed units before the base class renders them. The background
 * image follows the weather icon stored in preferences and is refreshed at setup and on each feed
 * change. The initial ad metadata comes from the intent's ad tag, or else from the app config menu
 * entry for the weather endpoint.
 */
package com.torneren.android.app.feed.weather

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.torneren.android.app.R
import com.torneren.android.app.databinding.ActivityWeatherBinding
import com.torneren.android.app.feed.BaseFeedActivity
import com.torneren.android.app.feed.FeedViewModel
import com.torneren.android.app.utils.ImageUtils
import com.torneren.android.app.utils.MenuItemFinder
import com.torneren.android.app.utils.kotlinextensions.setAccessibilityInfo
import com.torneren.android.app.utils.preferences.MiscPreferences
import com.torneren.android.app.utils.preferences.WeatherPreferences
import com.elnefen.magnumapi.network.model.data.Meta
import com.elnefen.magnumapi.network.model.type.SectionStyle
import org.koin.android.ext.android.inject

class WeatherActivity : BaseFeedActivity() {
    private var appbarWeatherEnabled = false
    override val enableAppbarWeather: Boolean
        get() = appbarWeatherEnabled
    override val appbarId = R.id.appbar
    override val actionbarTrayId = R.id.actionbar_tray_frag
    override val mobileAdhesionAdContainerId = R.id.ad_frag_container
    override val screenTitle
        get() = getString(torneren.android.feature_common.R.string.weather_appbar_title)
    private lateinit var binding: ActivityWeatherBinding
    /**
     * These getters read the lateinit binding, so using them before setContentView has run throws.
     */
    override val recyclerView: RecyclerView
        get() = binding.weatherFeedRecycler
    override val loadingSpinnerView: View
        get() = binding.loadingContainer.loadingView
    override val errorView: View
        get() = binding.loadingContainer.errorContainer
    override val errorTimeoutView: View
        get() = binding.loadingContainer.errorTimeoutContainer
    private val weatherPreferences: WeatherPreferences by inject(mode = LazyThreadSafetyMode.SYNCHRONIZED)
    private val miscPreferences: MiscPreferences by inject(mode = LazyThreadSafetyMode.SYNCHRONIZED)

    override fun setContentView() {
        binding = ActivityWeatherBinding.inflate(layoutInflater)
        setContentView(binding.root)
        handleTopAndBottomInsets(binding.root)
    }

    override fun onStart() {
        super.onStart()
        brazeAnalytics.checkedWeather()
    }

    override val feedType: String = "weather"

    override fun setupViews() {
        super.setupViews()
        binding.appbar.root.apply {
            contentDescription = "Weather"
            setAccessibilityInfo(true)
        }
        setupBg()
    }

    override fun onFeedListChanged(feedRenderData: FeedViewModel.FeedRenderData) {
        setupBg()
        // Units are changed in place before the base class sees them. Every unit except a severe
        // banner is given the weather style.
        feedRenderData.units.forEach {
            if (it.style != SectionStyle.severe_banner) {
                it.style = SectionStyle.weather
            }
        }
        super.onFeedListChanged(feedRenderData)
    }

    private fun setupBg() {
        val newImgId = weatherPreferences.weatherIconResId
        val curr = binding.weatherDetailBg.tag
        // A zero id leaves the current image alone. The tag holds the last id applied, so an
        // unchanged id (tag 5, new id 5) skips reloading and re-animating.
        if (newImgId != 0 && (curr == null || newImgId != curr)) {
            ImageUtils.setImage(binding.weatherDetailBg, newImgId, useAnimation = true)
            binding.weatherDetailBg.tag = newImgId
        }
    }

    override fun provideInitialMeta(): Meta? {
        val tag = provideInitialAdTag()?.takeIf { it.isNotEmpty() }
        tag ?: return null

        return buildMetaFromAdTag(tag)
    }

    private fun provideInitialAdTag(): String? {
        // The intent's tag wins, even when it is empty. The config is checked only if the intent
        // gives null, so an empty intent tag leads to null meta.
        return getAdTagFromIntent() ?: getAdTagFromAppConfig(endpointValue = "weather")
    }

    private fun getAdTagFromAppConfig(endpointValue: String): String? {
        return MenuItemFinder.getMenuItemWithMatchingEndpoint(app.appConfig?.menu, endpointValue)
            ?.ad_tag?.takeIf { it.isNotEmpty() }
    }

    private fun buildMetaFromAdTag(adTag: String): Meta {
        // One tag fills the ad category, ad tag and analytics screen name.
        return Meta().apply {
            ad_cat = adTag
            ad_dfp_tagV2 = adTag
            analytics_screenname = adTag
        }
    }
}
