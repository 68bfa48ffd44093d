package com.torneren.android.app.customview.appbar.nowcast

import android.content.Context
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import com.elnefen.magnumapi.network.model.data.NowcastData
import com.elnefen.magnumapi.network.model.type.NowcastMode
import com.torneren.android.app.ads_analytics.BrazeAnalytics
import com.torneren.android.app.ads_analytics.IAnalyticsService
import com.torneren.android.app.ads_analytics.firebase.FirebaseAnalyticsDimension
import com.torneren.android.app.ads_analytics.firebase.FirebaseAnalyticsManager
import com.torneren.android.app.ads_analytics.firebase.FirebaseEvent
import com.torneren.android.app.utils.INavigator
import com.torneren.android.app.utils.kotlinextensions.LOG_TAG
import timber.log.Timber

/**
 * Chooses a view for a nowcast by its mode: live, on-demand or upcoming each have their own
 * holder. It rebinds that holder to the data and returns its root with a click handler attached.
 * Holders are inflated once, on first need, and then reused, so later calls for the same mode
 * return the same View with new content. A click sends Braze and Firebase events and a screen
 * view, then opens the nowcast screen. Any other mode is logged and yields null.
 */
class NowcastViewsManager(
    private val parentView: ViewGroup,
    private val firebaseAnalyticsManager: FirebaseAnalyticsManager,
    private val analyticsService: IAnalyticsService,
    private val brazeAnalytics: BrazeAnalytics,
    private val navigator: INavigator
) : INowcastViewsManager {

    /**
     * Lazy creation means a mode that never appears never inflates its layout.
     */
    private val liveHolder by lazy { NowcastLiveHolder.create(parentView) }
    private val onDemandHolder by lazy { NowcastOnDemandHolder.create(parentView) }
    private val upcomingHolder by lazy { NowcastUpcomingHolder.create(parentView) }

    override fun getView(nowcast: NowcastData, context: Context): View? {
        val view = when (nowcast.mode) {
            NowcastMode.demand -> getUpdatedDemandView(nowcast)
            NowcastMode.upcoming -> getUpdatedUpcomingView(nowcast)
            NowcastMode.live -> getUpdatedLiveView(nowcast)
            else -> {
                Timber.tag(LOG_TAG)
                Timber.e(null as Throwable?, "invalid nowcast mode: ${nowcast.mode}")
                null
            }
        }

        // The lambda captures this call's nowcast and context. It replaces any earlier listener on
        // the reused view, so clicks always report the latest data.
        view?.setOnClickListener { onNowcastClicked(nowcast, context) }
        return view
    }

    private fun getUpdatedLiveView(nowcast: NowcastData): View {
        liveHolder.updateView(nowcast)
        return liveHolder.binding.root
    }

    private fun getUpdatedDemandView(nowcast: NowcastData): View {
        onDemandHolder.updateView(nowcast)
        return onDemandHolder.binding.root
    }

    private fun getUpdatedUpcomingView(nowcast: NowcastData): View {
        upcomingHolder.updateView(nowcast)
        return upcomingHolder.binding.root
    }

    private fun onNowcastClicked(nowcast: NowcastData, context: Context) {
        brazeAnalytics.watchedANewcast()
        // Upcoming nowcasts are counted as live video; only the on-demand mode reaches the VOD
        // branch, since other modes never get a clickable view.
        if (nowcast.mode == NowcastMode.upcoming || nowcast.mode == NowcastMode.live) {
            val eventParams = Bundle().apply {
                putString(FirebaseAnalyticsDimension.VideoType.name, "Nowcast Live")
            }
            firebaseAnalyticsManager.sendEvent(FirebaseEvent.VideoClicked(eventParams))
            brazeAnalytics.watchedLiveNews()
        } else {
            val eventParams = Bundle().apply {
                putString(FirebaseAnalyticsDimension.VideoType.name, "Nowcast VOD")
            }
            firebaseAnalyticsManager.sendEvent(FirebaseEvent.VideoClicked(eventParams))
            brazeAnalytics.watchedVodNews()
        }

        // A missing program title is sent as an empty string.
        analyticsService.sendScreenView(
            nowcast.metadata, nowcast.programTitle ?: "", "livevideo", nowcast.coid.toString()
        )

        // Navigation comes last, after every analytics call has been made for the click.
        navigator.startNowcastActivity(context)
    }
}
