/*
 * Models one app-wide configuration record as a flat, immutable data class holding many string,
 * number and flag settings, with nested data classes for the grouped sections. Every constructor
 * parameter but one has a default, so a partly filled record can still be built. Callers read most
 * settings straight from the public fields. The ad prefix, the flex tag and the size list go
 * through three accessors that turn missing values into empty strings or converted pairs. The
 * class and every nested type declared here implement Serializable, so an instance can travel as
 * one object graph.
 */
package com.elnefen.magnumapi.network.model.config

import com.google.gson.annotations.SerializedName
import com.elnefen.magnumapi.network.model.content.Image
import java.io.Serializable

data class AppConfig(
    @JvmField val name: String? = null,
    @JvmField val kw: String? = null,
    @JvmField val domain: String? = null,
    @JvmField val default_zipcode: String? = null,
    @JvmField val gallery_ad_frequency: Int = 0,
    @JvmField val sitekey: String? = null,
    @JvmField val closings_enabled: Boolean = false,
    @JvmField val article_ad_leaderboard_position: Int = 0,
    @JvmField val article_ad_lowercontent_show: Boolean = false,
    @JvmField val dfp_ad_prefixV2: String? = null,
    @JvmField val flex_ad_tagV2: String? = null,
    @JvmField val ugc_cta: String? = null,
    @JvmField val email_feedback: String? = null,
    @JvmField val email_newstip: String? = null,
    @JvmField val connect_fb: String? = null,
    @JvmField val connect_twitter: String? = null,
    @JvmField val connect_gplus: String? = null,
    @JvmField val connect_terms_url: String? = null,
    @JvmField val connect_privacy_url: String? = null,
    @JvmField val location_disclaimer: String? = null,
    @JvmField val location_disclaimer_version: Int? = null,
    @JvmField val analytics_ga_local: String? = null,
    @JvmField val analytics_ga_rollup: String? = null,
    @JvmField val copyright: String? = null,
    @JvmField val menu: List<MenuItem>? = null,
    @JvmField val author_background: Image? = null,
    @JvmField val adhesion_freq: Int = 0,
    @JvmField val alerts_standard: java.util.ArrayList<AlertsStandardItem>? = null,
    @JvmField val nativo_android_baseurl: String? = null,
    @JvmField val nativo_baseurl: String? = null,
    @JvmField val nowcast_demand_cta: String? = null,
    @JvmField val nowcast_live_cta: String? = null,
    @JvmField val nowcast_title: String? = null,
    @JvmField val nowcast_error_msg: String? = null,
    @JvmField val push_homescreen_coid: Int = 0,
    @JvmField val platform_support: PlatformSupport? = null,
    @JvmField val sdks: Sdks? = null,
    @JvmField val ccpa_enabled: Boolean = false,
    @JvmField val ccpa_linktext: String? = null,
    @JvmField val ccpa_siteurl: String? = null,
    @JvmField val ccpa_appurl: String? = null,
    @JvmField val ccpa_appurldroid: String? = null,
    @JvmField val ccpa_nav: Boolean = false,
    @JvmField val ccpa_navtext: String? = null,
    @JvmField val dp_cf: Boolean = false,
    @JvmField val dp_cf_url: String? = null,
    @JvmField val dialogflow_tokenfunc: String? = null,
    @JvmField val dialogflow_proj: String? = null,
    @JvmField val dialogflow_subscription_group_id: String? = null,
    @JvmField val alerts_weather_explainer: String? = null,
    @JvmField val alerts_ibm_config: AlertsIbmConfig? = null,
    @JvmField val station_phone: String? = null,
    @JvmField val frequency_enabled: Boolean = false,
    @JvmField val dialogflow_onboarding_enabled: Boolean = false,
    @JvmField val dialogflow_onboarding_enabled_android: Boolean = false,
    private val article_ad_mrec_sizes: List<String>?,
    @JvmField val ott_long_form_tag_firetv: String? = null,
    @JvmField val ott_short_form_tag_firetv: String? = null,
    @JvmField val ott_dvr_tag_firetv: String? = null,
    @JvmField val ott_legacy_sunset: Boolean = false,
    @JvmField val ott_vl_url: String? = null,
    @JvmField val ott_recommendations_playlist: String? = null,
    @JvmField val vicini: ViciniConfig? = null,
    @JvmField val ott_terms_url: String? = null,
    @JvmField val ott_privacy_url: String? = null,
    @JvmField val ott_california_rights_url: String? = null,
    @JvmField val ott_interest_based_ads_url: String? = null,
    @JvmField val ott_feedback_email: String? = null,
    @JvmField val ott_dispute_resolution_url: String? = null,
    @JvmField val ott_logo_url: String? = null,
    @JvmField val ott_background_img: String? = null,
    @JvmField val ott_brand_text: String? = null,
    @JvmField val ott_newscast_preview_img: String? = null,
    @JvmField val ott_expand_cta_focus: String? = null,
    @JvmField val ott_expand_cta_oof: String? = null,
    @JvmField val ott_hide_news: Boolean = false,
    @JvmField val ott_hide_weather: Boolean = false,
    @JvmField val ott_hide_search: Boolean = false,
    @JvmField val ott_central_epg_url: String? = null,
    @JvmField val zippy: String? = null,
    @JvmField val fw_ott_long_form_tag_firetv: String? = null,
    @JvmField val fw_ott_short_form_tag_firetv: String? = null,
    @JvmField val fw_ott_dvr_tag_firetv: String? = null,
    @JvmField val fw_ott: FreewheelConfig? = null,
    @JvmField val fw_ott_bu: FreeWheelBusinessUnit? = null,
    @JvmField val ott_onboarding_email_img: String? = null,
    @JvmField val ott_banner_email_img: String? = null,
    @JvmField val ott_email_capture_enabled_firetv: Boolean = false,
    @JvmField val live_nowcast_bu: LiveNowcastBu? = null,
    @JvmField val live_nowcast: LiveNowcast? = null,
    @JvmField val user_exit_time: Int? = null,
    @JvmField val ott_modal_visits: Int? = null,
    @JvmField val ott_show_cities_belt: Boolean? = null,
    @JvmField val ott_background_accent_gradient_color: String? = null,
    @JvmField val ott_background_generic_map: String? = null,
    @JvmField val ott_data_privacy: OTTCCPA? = null,
    @JvmField val prebid: Prebid? = null,
    @JvmField val connatix: Connatix? = null,
    @JvmField val zennonex_enabled: Boolean = false,
    @JvmField val verylocal_zennonex_enabled: Boolean = false
) : Serializable {

    // Returns an empty string instead of null when dfp_ad_prefixV2 is missing, so callers can
    // concatenate or compare the result without null checks.
    fun getDfpAdPrefix(): String {
        return dfp_ad_prefixV2 ?: ""
    }

    // Applies the same null-to-empty fallback as getDfpAdPrefix, but to flex_ad_tagV2.
    fun getFlexAdTag(): String {
        return flex_ad_tagV2 ?: ""
    }

    // The raw size strings stay private and reach callers only through this conversion into
    // integer pairs. The list is nullable and the call uses no safe-call operator, so
    // convertToMrecSizes must be an extension on a nullable receiver, and the null case is handled
    // there rather than here. Each call runs the conversion again, and nothing is cached.
    fun getMrecSizes(): List<Pair<Int, Int>> {
        return article_ad_mrec_sizes.convertToMrecSizes()
    }

    // Holds the minimum supported version as a string, so any comparison against the running
    // version happens in the caller.
    data class PlatformSupport(
        val android_min: String? = null
    ) : Serializable

    // Nullable Boolean flags keep an absent setting (null) apart from an explicit false. The
    // trailing comma is allowed by Kotlin and has no effect.
    data class Sdks(
        val factual: Boolean? = null,
        val foursquare: Boolean? = null,
    ) : Serializable

    // Holds per-platform switches, each nullable, so callers must decide how to treat a missing
    // value.
    data class LiveNowcastBu(
        val android: Boolean? = null,
        val firetv: Boolean? = null
    ) : Serializable

    // enabled and publica_url arrive as separate nullable values, so a caller can receive one
    // without the other.
    data class LiveNowcast(
        val enabled: Boolean? = null,
        val publica_url: String? = null
    ) : Serializable

    // @field: puts SerializedName on the backing field, where Gson reads it, so the JSON keys "3"
    // and "8" bind to these properties instead of to their Kotlin names.
    data class AlertsIbmConfig(
        @field:SerializedName("3")
        val lightningAlert: LightningAlert? = null,
        @field:SerializedName("8")
        val stormAlert: StormAlert? = null,
    ) : Serializable

    // Unlike most types here, both values are non-null Int with no defaults, so building it
    // directly requires both.
    data class StormAlert(
        val freq: Int,
        val maxStartTime: Int
    ) : Serializable

    // maxRange is a Double and subTypes a single String, and neither has a default.
    data class LightningAlert(
        val maxRange: Double,
        val subTypes: String
    ) : Serializable

    // Repeats the top-level dp_cf and dp_cf_url pair inside a nested object, but as nullable
    // values, so a missing flag stays null rather than becoming false.
    data class OTTCCPA(
        val dp_cf: Boolean? = null,
        val dp_cf_url: String? = null
    ) : Serializable

    // Every identifier here is an optional String. An absent entry stays null, with no
    // empty-string fallback like the top-level accessors give.
    data class Prebid(
        val gam_header_bidding: String? = null,
        val ima_header_bidding: String? = null,
        val openwrap_publisherid: String? = null,
        val openwrap_profileid: String? = null,
        val android_openwrap_adprefix: String? = null,
        val core_android_appstoreurl: String? = null,
        val openwrap_profileid_video: String? = null,
        val android_openwrap_adunit_video: String? = null
    ) : Serializable

    // The Boolean switch and the three id strings are independent nullable values, so enabled can
    // be true while the ids are null.
    data class Connatix(
        val enabled: Boolean? = null,
        val customer_id: String? = null,
        val news_id: String? = null,
        val ecommerce_id: String? = null
    ) : Serializable
}
