/*
 * Keeps app settings and flags as key-value pairs in Android SharedPreferences, behind one
 * singleton that implements many feature-facing store interfaces. Each property reads straight
 * from the preferences file on every get and supplies a default when the key is absent. Each set
 * goes through one of the typed save helpers at the bottom, which commit synchronously and log a
 * failed commit instead of throwing. Privacy consent strings live in the default preferences file
 * and are handled by separate functions, while the opt-out flag stays in the main file. Koin must
 * be able to supply the context before any member is touched.
 */
package com.torneren.android.app.utils

import android.content.Context
import android.content.SharedPreferences

import androidx.preference.PreferenceManager

import com.torneren.android.app.R
import com.torneren.android.app.application.OnboardingStore
import com.torneren.android.app.application.SevereWeatherStore
import com.torneren.android.app.application.permissions.PermissionInfoDataStore
import com.torneren.android.app.ccpa.data.local.CCPALocalDataSource
import com.torneren.android.app.data.ApiModeStore
import com.torneren.android.app.utils.kotlinextensions.LOG_TAG
import com.torneren.android.feature_article_details.domain.ArticleDetailSettings
import com.torneren.android.feature_gallery.domain.GalleryStore
import com.torneren.android.feature_widget.data.WidgetDataStore

import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

import timber.log.Timber

/**
 * Single process-wide store that backs many feature interfaces. Most values live in the
 * "com.torneren.android" preferences file, while the privacy strings below use the default shared
 * preferences instead.
 */
object SharedPrefsUtils :
    KoinComponent, OnboardingStore, PermissionInfoDataStore, QuietModePushSettings,
    ArticleDetailSettings, WeatherIconResourceStore, CCPALocalDataSource, ApiModeStore,
    SevereWeatherStore, GalleryStore, WidgetDataStore, IZipStore {

    /**
     * Koin resolves this lazily on first access, so reading any property before Koin has started
     * fails. Every preferences lookup in this object goes through this context.
     */
    val context: Context by inject()

    @JvmStatic
    val preferences: SharedPreferences
        get() = context.getSharedPreferences("com.torneren.android", Context.MODE_PRIVATE)

    /**
     * Returns an empty set when nothing is stored. Under the SharedPreferences contract, a set
     * returned by getStringSet must not be modified in place, so callers should build a new set
     * and assign it here.
     */
    override var viewedGalleries: Set<String>
        get() = preferences.getStringSet("com.torneren.android.viewed_galleries", hashSetOf()) ?: setOf()
        set(data) {
            saveStringSetPreference("com.torneren.android.viewed_galleries", data)
        }

    /**
     * Reads true until something stores false, so a fresh install reports the initial boot event.
     */
    @JvmStatic
    var isInitialEvent: Boolean
        get() = preferences.getBoolean("CORE_BOOT_EVENT", true)
        set(isInitial) {
            saveBooleanPreference("CORE_BOOT_EVENT", isInitial)
        }

    override var pushQuietModeEnabled: Boolean
        get() = preferences.getBoolean("CORE_PUSH_QUIET_MODE_ENABLED", false)
        set(enabled) {
            saveBooleanPreference("CORE_PUSH_QUIET_MODE_ENABLED", enabled)
        }

    /**
     * Times are kept as text. When never set, this reads "00:00", so start and end are equal on a
     * fresh install.
     */
    override var startTimePush: String
        get() = preferences.getString("CORE_PUSH_QUIET_START_TIME", "00:00") ?: ""
        set(startTime) {
            saveStringPreference("CORE_PUSH_QUIET_START_TIME", startTime)
        }

    override var endTimePush: String
        get() = preferences.getString("CORE_PUSH_QUIET_END_TIME", "00:00") ?: ""
        set(endTime) {
            saveStringPreference("CORE_PUSH_QUIET_END_TIME", endTime)
        }

    /**
     * Reads 0 until a value has been saved.
     */
    @JvmStatic
    var pushHomeCoid: Int
        get() = preferences.getInt("CORE_PUSH_HOME_COID", 0)
        set(coid) {
            saveIntPreference("CORE_PUSH_HOME_COID", coid)
        }

    override var userManuallyInputtedZipString: String
        get() = preferences.getString("PREFS_USER_MANUALLY_INPUTTED_ZIPCODE", "") ?: ""
        set(zip) {
            saveStringPreference("PREFS_USER_MANUALLY_INPUTTED_ZIPCODE", zip)
        }

    override var defaultZipString: String
        get() = preferences.getString("PREFS_DEFAULT_ZIPCODE", "") ?: ""
        set(zip) {
            saveStringPreference("PREFS_DEFAULT_ZIPCODE", zip)
        }

    /**
     * The caller's text is stored verbatim with no parsing here, and it reads "" when never
     * written.
     */
    override var zipQueries: String
        get() = preferences.getString("PREFS_ZIP_QUERIES", "") ?: ""
        set(queriesJson) {
            saveStringPreference("PREFS_ZIP_QUERIES", queriesJson)
        }

    /**
     * Falls back to the clear-weather drawable resource id when nothing has been saved.
     */
    override var weatherIconResId: Int
        get() = preferences.getInt("PREFS_WEATHER_ICON", R.drawable.bg_weather_clear)
        set(iconId) {
            saveIntPreference("PREFS_WEATHER_ICON", iconId)
        }

    override var widgetData: String
        get() = preferences.getString("widget_data", "") ?: ""
        set(data) {
            saveStringPreference("widget_data", data)
        }

    @JvmStatic
    var isAppFirstLaunch: Boolean
        get() = preferences.getBoolean("IS_APP_FIRST_LAUNCH", true)
        set(isFirstLaunch) {
            saveBooleanPreference("IS_APP_FIRST_LAUNCH", isFirstLaunch)
        }

    /**
     * Returns "prod" when the key has never been written.
     */
    override var apiMode: String
        get() = preferences.getString("api_mode", "prod") ?: ""
        set(mode) {
            saveStringPreference("api_mode", mode)
        }

    /**
     * Stored under the key "url", not a key matching the property name.
     */
    override var featureDomain: String
        get() = preferences.getString("url", "") ?: ""
        set(domain) {
            saveStringPreference("url", domain)
        }

    @JvmStatic
    var userViewedAVideo: Boolean
        get() = preferences.getBoolean("viewed_video", false)
        set(viewed) {
            saveBooleanPreference("viewed_video", viewed)
        }

    override var userViewedAStory: Boolean
        get() = preferences.getBoolean("viewed_story", false)
        set(viewed) {
            saveBooleanPreference("viewed_story", viewed)
        }

    override var userViewedAGallery: Boolean
        get() = preferences.getBoolean("viewed_gallery", false)
        set(viewed) {
            saveBooleanPreference("viewed_gallery", viewed)
        }

    override var skipWalkthrough: Boolean
        get() = preferences.getBoolean("skip_walkthrough", false)
        set(value) {
            saveBooleanPreference("skip_walkthrough", value)
        }

    /**
     * The default is null, which is turned into "", so callers never receive null; an empty string
     * means no event is pending.
     */
    override var pendingOnboardEventType: String
        get() = preferences.getString("pendingOnboardEventType", null) ?: ""
        set(value) {
            saveStringPreference("pendingOnboardEventType", value)
        }

    /**
     * Reads -1 until a version has been stored.
     */
    var agreedToLocationDisclaimerVersion: Int
        get() = preferences.getInt("agreed_location_disclaimer_version", -1)
        set(value) {
            saveIntPreference("agreed_location_disclaimer_version", value)
        }

    /**
     * Defaults to true, so the modal is offered until something stores false.
     */
    override var shouldDisplayAutoplayVideosModal: Boolean
        get() = preferences.getBoolean("request_autoplay", true)
        set(value) {
            saveBooleanPreference("request_autoplay", value)
        }

    override var isAutoplayVideoEnabled: Boolean
        get() = preferences.getBoolean("autoplay_enabled", false)
        set(isEnabled) {
            saveBooleanPreference("autoplay_enabled", isEnabled)
        }

    /**
     * The array is kept as one comma-joined string. Setting ["10001", "94105"] stores
     * "10001,94105" and reads back those two entries. Setting null stores "", and "" reads back as
     * a one-element array holding an empty string, not an empty array.
     */
    override var severeWeatherZips: Array<String>?
        get() = preferences.getString("severe_weather_zips", "")?.split(",")?.toTypedArray() ?: arrayOf()
        set(value) {
            val values = value?.joinToString(",")
            saveStringPreference("severe_weather_zips", values ?: "")
        }

    override var isFollowMeEnabled: Boolean
        get() = preferences.getBoolean("follow_me_weather_enabled", false)
        set(enabled) {
            saveBooleanPreference("follow_me_weather_enabled", enabled)
        }

    override var isStormApproachingEnabled: Boolean
        get() = preferences.getBoolean("storm_approaching_enabled", false)
        set(enabled) {
            saveBooleanPreference("storm_approaching_enabled", enabled)
        }

    override var isLightningNearbyEnabled: Boolean
        get() = preferences.getBoolean("lightning_nearby_enabled", false)
        set(enabled) {
            saveBooleanPreference("lightning_nearby_enabled", enabled)
        }

    override var userLocationZip: String
        get() = preferences.getString("PREFS_USER_LOCATION_ZIPCODE", "") ?: ""
        set(value) {
            saveStringPreference("PREFS_USER_LOCATION_ZIPCODE", value)
        }

    /**
     * Coordinates are kept as strings that default to "0.0", and callers parse them; the same
     * pattern holds for the three properties below.
     */
    override var savedStormApproachingLatitude: String
        get() = preferences.getString("storm_approaching_latitude", "0.0") ?: "0.0"
        set(locationString) {
            saveStringPreference("storm_approaching_latitude", locationString)
        }

    override var savedStormApproachingLongitude: String
        get() = preferences.getString("storm_approaching_longitude", "0.0") ?: "0.0"
        set(locationString) {
            saveStringPreference("storm_approaching_longitude", locationString)
        }

    override var savedLightningNearbyLatitude: String
        get() = preferences.getString("lightning_nearby_latitude", "0.0") ?: "0.0"
        set(locationString) {
            saveStringPreference("lightning_nearby_latitude", locationString)
        }

    override var savedLightningNearbyLongitude: String
        get() = preferences.getString("lightning_nearby_longitude", "0.0") ?: "0.0"
        set(locationString) {
            saveStringPreference("lightning_nearby_longitude", locationString)
        }

    /**
     * Names of permissions already requested, stored as a string set; the same copy-before-modify
     * rule as viewedGalleries applies.
     */
    override var askedPermissionsSet: Set<String>
        get() = preferences.getStringSet("askedPermissions", setOf()) ?: setOf()
        set(value) {
            saveStringSetPreference("askedPermissions", value)
        }

    override var neverAskAgainPermissionsSet: Set<String>
        get() = preferences.getStringSet("neverAskAgainPermissions", setOf()) ?: setOf()
        set(value) {
            saveStringSetPreference("neverAskAgainPermissions", value)
        }

    /**
     * Reads false until a value is stored.
     */
    var showStoreRatingsPopup: Boolean
        get() = preferences.getBoolean("show_ratings_popup", false)
        set(value) {
            saveBooleanPreference("show_ratings_popup", value)
        }

    /**
     * Writes to the default preferences file, not the main one. A null or blank string removes the
     * key instead of storing it. Unlike savePrivacyString, this commits even when the value is
     * unchanged, and the commit result is not checked.
     */
    override fun saveGPPUSPrivacyString(privacyString: String?) {
        val ctx = context
        val prefs = PreferenceManager.getDefaultSharedPreferences(ctx)
        val prefsEditor: SharedPreferences.Editor = prefs.edit()

        if (privacyString != null && privacyString.isNotBlank()) {
            prefsEditor.putString("GPPUSPrivacy_String", privacyString)
        } else {
            prefsEditor.remove("GPPUSPrivacy_String")
        }

        prefsEditor.commit()
    }

    /**
     * Shared path for the privacy keys. It reads the current value and skips the disk write when
     * the new value equals it, so saving "X" twice commits only once. A null or blank value
     * removes the key. Two nulls compare equal and cause no write, and so does null against a
     * missing key.
     */
    private fun savePrivacyString(key: String, newValue: String?) {
        val ctx = context
        val prefs = PreferenceManager.getDefaultSharedPreferences(ctx)
        val currentValue = prefs.getString(key, null)
        if (currentValue != newValue) {
            val prefsEditor: SharedPreferences.Editor = prefs.edit()

            if (newValue != null && newValue.isNotBlank()) {
                prefsEditor.putString(key, newValue)
            } else {
                prefsEditor.remove(key)
            }

            prefsEditor.commit()
        }
    }

    /**
     * Stored in the default preferences file under the IAB US privacy key.
     */
    override fun saveCCPAUSPrivacyString(privacyString: String?) {
        savePrivacyString("IABUSPrivacy_String", privacyString)
    }


    /**
     * Returns "" when the key is absent, which is also the state a null or blank save leaves
     * behind, since that save removes the key.
     */
    override fun getGPPUSPrivacyString(): String {
        val ctx = context
        val prefs = PreferenceManager.getDefaultSharedPreferences(ctx)
        return prefs.getString("GPPUSPrivacy_String", "") ?: ""
    }

    /**
     * This and the following GPP setters each map one value onto its own fixed key through
     * savePrivacyString, so null or blank clears only that key.
     */
    override fun saveIABGppHdrVersion(privacyString: String?) {
        savePrivacyString("IABGPP_HDR_Version", privacyString)
    }

    override fun saveIABGppHdrSections(privacyString: String?) {
        savePrivacyString("IABGPP_HDR_Sections", privacyString)
    }

    override fun saveIABGppHDRGppString(privacyString: String?) {
        savePrivacyString("IABGPP_HDR_GppString", privacyString)
    }

    override fun saveIABGppSID(privacyString: String?) {
        savePrivacyString("IABGPP_GppSID", privacyString)
    }

    override fun saveIABGppUsNatGppSID(privacyString: String?) {
        savePrivacyString("IABGPP_usnat_GppSID", privacyString)
    }


    /**
     * Unlike the privacy strings, this goes to the main preferences file. A failed commit is
     * logged with the integer value, but the caller is not told.
     */
    override fun saveUserHasOptOutSale(optOut: Int) {
        if (!preferences.edit().putInt("user_has_opt_out_sale", optOut).commit()) {
            reportPreferenceException("user_has_opt_out_sale", optOut.toString())
        }
    }

    /**
     * Reads 0 when nothing has been saved.
     */
    override fun getUserOptOutSale(): Int {
        return preferences.getInt("user_has_opt_out_sale", 0)
    }

    /**
     * Subscription data is stored as one opaque string and reads "" when never set.
     */
    @JvmStatic
    var userPushSubscriptions: String
        get() = preferences.getString("user_push_subscriptions", "") ?: ""
        set(pushSubscriptions) {
            saveStringPreference("user_push_subscriptions", pushSubscriptions)
        }

    /**
     * Stays false until some caller stores true.
     */
    @JvmStatic
    var userModifiedPushSubscriptions: Boolean
        get() = preferences.getBoolean("user_push_subscriptions_modified", false)
        set(pushSubscriptionsModified) {
            saveBooleanPreference("user_push_subscriptions_modified", pushSubscriptionsModified)
        }

    /**
     * Logs through Timber with a fresh exception, so the trace shows the save path that failed.
     * Nothing is rethrown, which means setters return normally even when the value was not
     * written.
     */
    private fun reportPreferenceException(key: String, value: String) {
        val error = "key: $key - value: $value"
        Timber.tag(LOG_TAG).e(SaveToPreferencesException(), error)
    }

    /**
     * Created only as a log payload and never thrown.
     */
    private class SaveToPreferencesException : Exception("Error saving value to the Shared Preferences.")

    /**
     * commit() writes to disk synchronously and returns false on failure, so the calling thread
     * blocks until the write finishes. Each helper below follows this same commit-then-report
     * pattern.
     */
    private fun saveBooleanPreference(key: String, value: Boolean) {
        if (!preferences.edit().putBoolean(key, value).commit()) {
            reportPreferenceException(key, value.toString())
        }
    }

    /**
     * The raw string value goes into the log on failure.
     */
    private fun saveStringPreference(key: String, value: String) {
        if (!preferences.edit().putString(key, value).commit()) {
            reportPreferenceException(key, value)
        }
    }

    /**
     * The value is converted with toString only so it can be logged.
     */
    private fun saveIntPreference(key: String, value: Int) {
        if (!preferences.edit().putInt(key, value).commit()) {
            reportPreferenceException(key, value.toString())
        }
    }

    /**
     * On failure the whole set is logged through its toString, for example "[a, b]".
     */
    private fun saveStringSetPreference(key: String, value: Set<String>) {
        if (!preferences.edit().putStringSet(key, value).commit()) {
            reportPreferenceException(key, value.toString())
        }
    }

}
