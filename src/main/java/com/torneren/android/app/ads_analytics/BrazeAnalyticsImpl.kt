/*
 * Reports in-app activity to Braze as custom events and custom user attributes, and keeps
 * location-based attributes such as the active zip and severe-weather zips current. Simple actions
 * send a fixed event name through sendEvent, while attribute setters act on the current Braze user
 * and silently do nothing when there is none. Methods that may need content metadata fetch it by
 * coid inside a coroutine launched on this class's own scope, so their events are sent after the
 * call returns. changeUser switches the Braze user, so attribute calls made after it apply to the
 * new user.
 */
package com.torneren.android.app.ads_analytics

import android.content.Context
import com.braze.Braze
import com.braze.BrazeUser
import com.braze.models.outgoing.BrazeProperties
import com.elnefen.android.hub.LOG_TAG
import com.elnefen.android.hub.androidutils.permissions.hasLocationPermissions
import com.elnefen.magnumapi.network.model.data.Meta
import com.torneren.android.app.application.SevereWeatherStore
import com.elnefen.android.hub.CoroutineDispatcherProvider
import com.torneren.android.app.utils.DataUtils
import com.torneren.android.app.utils.HashUtils
import com.torneren.android.app.utils.content.GetContentMeta
import com.torneren.android.app.utils.location.IActiveZipTracker
import com.torneren.android.app.utils.location.ZipQueriesFactory
import com.torneren.android.app.utils.location.ZipQuery
import com.torneren.android.app.utils.preferences.ArticlePreferences
import java.security.NoSuchAlgorithmException
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import org.koin.core.component.KoinComponent

class BrazeAnalyticsImpl(
    private val context: Context,
    private val activeZipTracker: IActiveZipTracker,
    private val severeWeatherStore: SevereWeatherStore,
    private val getContentMeta: GetContentMeta,
    private val brazeInstance: Braze,
    dispatchers: CoroutineDispatcherProvider,
    private val articlePreferences: ArticlePreferences
) : BrazeAnalytics, CoroutineScope, KoinComponent {

    companion object {
        // events
        private const val CHECKED_WEATHER_EVENT = "Checked Weather"
        private const val WATCHED_NEWSCAST_EVENT = "Watched a Newscast"
        private const val VIEWED_STORY_EVENT = "Viewed a Story"
        private const val VIEWED_GALLERY_EVENT = "Viewed a Gallery"
        private const val VIEWED_VIDEO_EVENT = "Viewed a Video"
        /**
         * Several names below start with the same "Category_" text as
         * CATEGORY_VIEWED_EVENT_PREFIX, so they share one event-name space with the per-category
         * events built in storyViewedCategories.
         */
        private const val WATCHED_LIVE_NEWS = "Category_live_news"
        private const val WATCHED_VOD_NEWS = "Category_vod_news"
        private const val CATEGORY_VIEWED_EVENT_PREFIX = "Category_"
        private const val CLICKED_WEATHER_NAV_ITEM = "Category_weather_home"
        private const val CHECKED_RADAR = "Category_weather_radar"
        private const val SCROLLED_TO_TOP_PICKS = "Category_article_scroll"
        private const val WATCHED_VIDEOCAST = "Category_weather_video"
        private const val SHARED_CONTENT_EVENT = "Shared Content"
        // other
        private const val ADDED_TO_SUBSCRIPTION_GROUP_EVENT = "added_to_subscription_group"
        private const val ENABLED_AUTOPLAY_VIDEO_ATTRIBUTE = "Enabled Autoplay Video"
        private const val FOLLOW_ME_WEATHER_ATTRIBUTE = "follow_me_weather"
        private const val STORM_APPROACHING_ATTRIBUTE = "alerts_storm_approaching"
        private const val LIGHTNING_NEARBY_ATTRIBUTE = "alerts_lightning"
        private const val VIDEOS_WATCHED_ATTRIBUTE = "Videos Watched"
        private const val STORY_SHARED_CATEGORIES_ATTRIBUTE = "Story Shared Categories"
        private const val NEWSCASTS_WATCHED_ATTRIBUTE = "Newscasts Watched"
        private const val ACTIVE_ZIP_ATTRIBUTE = "current_zip"
        private const val GEOHASH_ATTRIBUTE = "geohash"
        private const val SUBSCRIPTION_GROUP_ID = "subscription_group_id"
        private const val COID_PROPERTY = "COID"
    }

    /**
     * SupervisorJob keeps one failed launched coroutine from cancelling this scope or its sibling
     * coroutines; all launches run on the background dispatcher.
     */
    override val coroutineContext: CoroutineContext =
        SupervisorJob().plus(dispatchers.bg)

    /**
     * Returns null when Braze has no current user; every caller uses a safe call, so attribute
     * updates are skipped in that case.
     */
    internal fun getBrazeUser(): BrazeUser? {
        return brazeInstance.currentUser
    }

    /**
     * Writes a debug line to standard output before logging; the properties are printed only when
     * they are present.
     */
    internal fun sendEvent(eventName: String, brazeProperties: BrazeProperties? = null) {
        if (brazeProperties != null) {
            "BrazeEvent: $eventName | Properties: ${brazeProperties.forJsonPut()}".also { println("$LOG_TAG D: $it") }
        } else {
            "BrazeEvent: $eventName".also { println("$LOG_TAG D: $it") }
        }
        this.brazeInstance.logCustomEvent(eventName, brazeProperties)
    }

    override fun checkedWeather() {
        this.sendEvent(CHECKED_WEATHER_EVENT)
    }

    override fun watchedANewcast() {
        this.sendEvent(WATCHED_NEWSCAST_EVENT)
        // Adds 1 to the counter on every call, alongside the event.
        this.getBrazeUser()?.incrementCustomUserAttribute(NEWSCASTS_WATCHED_ATTRIBUTE, 1)
    }

    override fun viewedAStory() {
        this.sendEvent(VIEWED_STORY_EVENT)
    }

    override fun viewedAGallery() {
        this.sendEvent(VIEWED_GALLERY_EVENT)
    }

    override fun watchedAVideo(meta: Meta?, coid: Int) {
        // Returns right after launching the category event, so the counter and first-video event
        // below may be handled before it is sent.
        this.storyViewedCategories(meta, coid)
        this.getBrazeUser()?.incrementCustomUserAttribute(VIDEOS_WATCHED_ATTRIBUTE, 1)
        // The flag is persisted before sending, so VIEWED_VIDEO_EVENT goes out only once for as
        // long as the preference stays true.
        if (!articlePreferences.userViewedAVideo) {
            articlePreferences.userViewedAVideo = true
            this.sendEvent(VIEWED_VIDEO_EVENT)
        }
    }

    override fun sharedAContent(meta: Meta?, coid: Int) {
        launch {
            // Uses the given meta, or fetches it by coid; if the fetch yields no right value, the
            // coroutine ends and nothing is sent.
            val meta: Meta = meta ?: getContentMeta.execute(coid).rightOrNull() ?: return@launch
            val brazeProperties: BrazeProperties = BrazeProperties()
            // Each nav context entry becomes a numbered property from 1, e.g. ["News", "Local"]
            // gives value1=News and value2=Local.
            meta.nav_context?.forEachIndexed { i, s -> brazeProperties.addProperty("value${i + 1}", s) }
            brazeProperties.addProperty(COID_PROPERTY, coid.toString())
            sendEvent(SHARED_CONTENT_EVENT, brazeProperties)

            // Only a non-blank last nav context is added to the shared-categories array; the event
            // above is sent either way.
            val blasphemousCategory: String? = meta.lastNavContext().takeIf { it?.isNotBlank() == true }
            blasphemousCategory?.let {
                this@BrazeAnalyticsImpl.getBrazeUser()?.addToCustomAttributeArray(
                    STORY_SHARED_CATEGORIES_ATTRIBUTE, it
                )
            }
        }
    }

    override fun setEnabledAutoplayVideos(enabled: Boolean) {
        this.getBrazeUser()?.setCustomUserAttribute(ENABLED_AUTOPLAY_VIDEO_ATTRIBUTE, enabled)
    }

    override fun setFollowMeWeatherOn(enabled: Boolean) {
        this.getBrazeUser()?.setCustomUserAttribute(FOLLOW_ME_WEATHER_ATTRIBUTE, enabled)
    }

    override fun setStormApproachingOn(enabled: Boolean) {
        this.getBrazeUser()?.setCustomUserAttribute(STORM_APPROACHING_ATTRIBUTE, enabled)
    }

    override fun setLightningNearbyOn(enabled: Boolean) {
        this.getBrazeUser()?.setCustomUserAttribute(LIGHTNING_NEARBY_ATTRIBUTE, enabled)
    }

    override fun updateBrazeCurrentZip() {

        // Permission decides the source: with location permission the current-location zip is
        // used, otherwise the manually entered zip, and the other source is never consulted.
        val isLocationPermissionGranted: Boolean = context.hasLocationPermissions()

        val zip: String? = if (isLocationPermissionGranted) {
            activeZipTracker.userCurrentLocationZip
        } else {
            activeZipTracker.userManuallyInputtedZip
        }

        // An invalid or null zip falls back to defaultZip; e.g. permission granted but an invalid
        // location zip gives defaultZip even if a valid manual zip exists.
        val validZip: String? = if (DataUtils.isValidZip(zip)) zip else null

        val activeZip: String = validZip ?: activeZipTracker.defaultZip

        this.getBrazeUser()?.setCustomUserAttribute(ACTIVE_ZIP_ATTRIBUTE, activeZip)
    }

    // Sends a category event named after the last nav context, trimmed and with spaces replaced by underscores.
    override fun storyViewedCategories(meta: Meta?, coid: Int) {
        launch {
            // Same meta resolution as sharedAContent: a failed fetch ends the coroutine without an
            // event.
            val meta: Meta = meta ?: getContentMeta.execute(coid).rightOrNull() ?: return@launch
            val brazeStatisticsKey: String? = meta.lastNavContext().takeIf { it?.isNotBlank() == true }
            // E.g. a last nav context of " Local News " becomes "Local_News", giving the event
            // "Category_Local_News".
            val secularCategory: String? = brazeStatisticsKey?.trim()?.replace(' ', '_')
            val brazeProperties: BrazeProperties = BrazeProperties()
            brazeProperties.addProperty(COID_PROPERTY, coid.toString())
            sendEvent("$CATEGORY_VIEWED_EVENT_PREFIX$secularCategory", brazeProperties)
        }
    }

    override fun setUserPushSubscription(alertName: String, subscribed: Boolean) {
        // The alert name is used directly as the attribute key, so callers choose the attribute
        // being set.
        this.getBrazeUser()?.setCustomUserAttribute(alertName, subscribed)
    }

    override fun setUserEmail(email: String?) {
        this.getBrazeUser()?.setEmail(email)
    }

    @Throws(NoSuchAlgorithmException::class)
    override fun changeUser(email: String) {
        // The Braze user id is the result of HashUtils.getSHA256 on the email, not the raw email.
        brazeInstance.changeUser(HashUtils.getSHA256(email))
    }

    override fun sendAddedToSubscriptionGroupEvent(subscriptionGroup: String) {
        val brazeProperties: BrazeProperties = BrazeProperties()
        // The group arrives only as an event property; no user attribute is set here.
        brazeProperties.addProperty(SUBSCRIPTION_GROUP_ID, subscriptionGroup)
        sendEvent(ADDED_TO_SUBSCRIPTION_GROUP_EVENT, brazeProperties)
    }

    override fun setUserGeoHash(geoHash: String) {
        getBrazeUser()?.setCustomUserAttribute(GEOHASH_ATTRIBUTE, geoHash)
    }

    override fun unSetUserGeoHash() {
        // Removes the attribute from the current user.
        getBrazeUser()?.unsetCustomUserAttribute(GEOHASH_ATTRIBUTE)
    }

    override fun refreshUserSevereWeatherZips() {
        // Builds the full zip list each time; the array attribute below is replaced with it.
        val zipCodes: MutableList<String> = mutableListOf()
        val followMeZip: String = activeZipTracker.followMeZip

        // A null store list counts as empty, and invalid zips are dropped.
        val severeZipCodes: List<String> = severeWeatherStore.severeWeatherZips?.filter { DataUtils.isValidZip(it) } ?: emptyList()
        if(severeZipCodes.isNotEmpty()) {
            zipCodes.addAll(severeZipCodes)
        }

        // The follow-me zip is appended only when enabled, valid and not already listed; e.g.
        // severe [A, B] with follow-me B stays [A, B].
        if(severeWeatherStore.isFollowMeEnabled && DataUtils.isValidZip(followMeZip) && !zipCodes.contains(followMeZip)) {
            zipCodes.add(followMeZip)
        }
        // Sent even when the list is empty.
        getBrazeUser()?.setCustomAttributeArray("alerts_weather_zips", zipCodes.toTypedArray())

        // register a zip query for each zip
        val zipQueries: List<ZipQuery> = zipCodes.map { zip: String ->
            ZipQuery(zip, "")
        }
        // Registers the queries with the shared ZipQueriesFactory instance.
        ZipQueriesFactory.getInstance().add(zipQueries)
    }

    override fun watchedLiveNews() {
        this.sendEvent(WATCHED_LIVE_NEWS)
    }

    override fun watchedVodNews() {
        this.sendEvent(WATCHED_VOD_NEWS)
    }

    override fun clickedWeatherInNav() {
        this.sendEvent(CLICKED_WEATHER_NAV_ITEM)
    }

    override fun checkedRadar() {
        this.sendEvent(CHECKED_RADAR)
    }

    override fun scrolledToTopPicks() {
        this.sendEvent(SCROLLED_TO_TOP_PICKS)
    }

    override fun watchedVideocast() {
        this.sendEvent(WATCHED_VIDEOCAST)
    }

    override fun requestImmediateDataFlush() {
        "BrazeEvent requestImmediateDataFlush() called".also { println("$LOG_TAG D: $it") }
        // Asks Braze to send queued data now instead of on its own schedule.
        this.brazeInstance.requestImmediateDataFlush()
    }
}
