package com.torneren.android.app.ads_analytics.firebase

import android.os.Bundle
import com.google.firebase.analytics.FirebaseAnalytics

/**
 * The events sent to Firebase Analytics through FirebaseAnalyticsManager: each has its event name
 * and, optionally, its own params (put after the shared dimensions).
 */
sealed class FirebaseEvent(val name: String, val params: Bundle? = null) {

    class AppOpen(params: Bundle? = null) : FirebaseEvent(FirebaseAnalytics.Event.APP_OPEN, params)
    class CampaignDetails(params: Bundle? = null) : FirebaseEvent(FirebaseAnalytics.Event.CAMPAIGN_DETAILS, params)
    class ScreenView(params: Bundle? = null) : FirebaseEvent(FirebaseAnalytics.Event.SCREEN_VIEW, params)
    class UserBypassedLocationServicesOnboarding(params: Bundle? = null) : FirebaseEvent("user_bypassed_location_onboarding", params)
    class UserClickedAlertBar(params: Bundle? = null) : FirebaseEvent("user_clicked_alert_bar", params)
    class UserClickedHomeFilmStripCell(params: Bundle? = null) : FirebaseEvent("user_clicked_home_film_strip_cell", params)
    class UserClickedHomeListCell(params: Bundle? = null) : FirebaseEvent("user_clicked_home_list_cell", params)
    class UserClickedHomeOnAirPromoCell(params: Bundle? = null) : FirebaseEvent("user_clicked_home_on_air_promo_cell", params)
    class UserClickedHomeStoryCell(params: Bundle? = null) : FirebaseEvent("user_clicked_home_story_cell", params)
    class UserClickedHomeTopStoryCell(params: Bundle? = null) : FirebaseEvent("user_clicked_home_top_story_cell", params)
    class UserClickedHomeWeatherCell(params: Bundle? = null) : FirebaseEvent("user_clicked_home_weather_cell", params)
    class UserClickedVL1BoxCell(params: Bundle? = null) : FirebaseEvent("user_clicked_vl1_box_cell", params)
    class UserClickedWeatherListCell(params: Bundle? = null) : FirebaseEvent("user_clicked_weather_list_cell", params)
    class UserClickedWeatherStoryCell(params: Bundle? = null) : FirebaseEvent("user_clicked_weather_story_cell", params)
    class UserEnabledLocationServicesOnboarding(params: Bundle? = null) : FirebaseEvent("user_enabled_location_onboarding", params)
    class UserInteractedWithAlertIcon(params: Bundle? = null) : FirebaseEvent("user_interacted_with_alert_icon", params)
    class UserInteractedWithPlayerStartButton(params: Bundle? = null) : FirebaseEvent("user_interacted_with_player_start_button", params)
    class UserInteractedWithStationLogo(params: Bundle? = null) : FirebaseEvent("user_interacted_with_station_logo", params)
    class UserInteractedWithWeatherIcon(params: Bundle? = null) : FirebaseEvent("user_interacted_with_weather_icon", params)
    class UserScrolledNearMeCarousel(params: Bundle? = null) : FirebaseEvent("user_scrolled_near_me_carousel", params)
    class UserScrolledNearMeIntoView(params: Bundle? = null) : FirebaseEvent("user_scrolled_near_me_into_view", params)
    class UserScrubsVideoPlayerBackward(params: Bundle? = null) : FirebaseEvent("user_scrubs_video_player_backward", params)
    class UserScrubsVideoPlayerForward(params: Bundle? = null) : FirebaseEvent("user_scrubs_video_player_forward", params)
    class UserTappedNearMeCarousel(params: Bundle? = null) : FirebaseEvent("user_tapped_near_me_carousel", params)
    class UserTappedNearMePin(params: Bundle? = null) : FirebaseEvent("user_tapped_near_me_pin", params)
    class UserTappedRelatedEmbedInArticle(params: Bundle? = null) : FirebaseEvent("user_tapped_related_embed_in_article", params)
    class VideoClicked(params: Bundle? = null) : FirebaseEvent("video_clicked", params)
    class VideoContentBegins(params: Bundle? = null) : FirebaseEvent("video_content_begins", params)
    class VideoContentCompleted(params: Bundle? = null) : FirebaseEvent("video_content_completed", params)
    class VideoContentPlayedFirstQuarter(params: Bundle? = null) : FirebaseEvent("video_content_played_first_quarter", params)
    class VideoContentPlayedSecondQuarter(params: Bundle? = null) : FirebaseEvent("video_content_played_second_quarter", params)
    class VideoContentPlayedThirdQuarter(params: Bundle? = null) : FirebaseEvent("video_content_played_third_quarter", params)
    class VideoPlayerPaused(params: Bundle? = null) : FirebaseEvent("video_player_paused", params)
}
