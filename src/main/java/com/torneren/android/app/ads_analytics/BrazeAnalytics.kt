/*
 * Declares the calls the app makes toward Braze. These are content and video events, weather and
 * navigation interactions, user identity, and user attributes such as email, geohash, weather
 * alert toggles, autoplay and push subscriptions.
 */
package com.torneren.android.app.ads_analytics

import com.elnefen.magnumapi.network.model.data.Meta
import java.security.NoSuchAlgorithmException

interface BrazeAnalytics {
    fun viewedAStory()
    fun viewedAGallery()
    fun watchedAVideo(meta: Meta?, coid: Int)

    fun watchedANewcast()
    fun watchedVodNews()
    fun watchedLiveNews()
    fun watchedVideocast()
    fun checkedRadar()
    fun checkedWeather()


    fun clickedWeatherInNav()
    fun scrolledToTopPicks()
    fun updateBrazeCurrentZip()
    fun requestImmediateDataFlush()

    fun storyViewedCategories(meta: Meta?, coid: Int)
    fun sharedAContent(meta: Meta?, coid: Int)


    @Throws(NoSuchAlgorithmException::class)
    fun changeUser(email: String)

    // subscription events
    fun sendAddedToSubscriptionGroupEvent(subscriptionGroup: String)

    // user attributes
    fun setUserEmail(email: String?)
    fun setUserGeoHash(geoHash: String)
    /**
     * Clears the geohash attribute that setUserGeoHash sets.
     */
    fun unSetUserGeoHash()

    // setting weather attributes
    fun setFollowMeWeatherOn(enabled: Boolean)
    fun setLightningNearbyOn(enabled: Boolean)
    fun setStormApproachingOn(enabled: Boolean)
    fun refreshUserSevereWeatherZips()

    fun setEnabledAutoplayVideos(enabled: Boolean)
    fun setUserPushSubscription(alertName: String, subscribed: Boolean)
}
