/*
 * Lists the player, content and ad events, each with the exact string used for it. fromString
 * turns a received string back into its constant by exact, case-sensitive comparison.
 */
package com.quadator.connatixplayersdk.external.models

enum class EventType(val value: String) {
    AD_CLICK("adClick"),
    AD_PLAY("adPlay"),
    AD_PAUSE("adPause"),
    AD_IMPRESSION("adImpression"),
    AD_COMPLETED_25("adCompleted25"),
    AD_COMPLETED_50("adCompleted50"),
    AD_COMPLETED_75("adCompleted75"),
    AD_COMPLETED_100("adCompleted100"),
    AD_SKIPPED("adSkipped"),
    AD_STOPPED("adStopped"),
    AD_COMPANION("adCompanion"),
    AD_CYCLE_COMPLETED("adCycleCompleted"),
    IMPRESSION_REVENUE("impressionRevenue"),
    BID("bid"),
    PREFETCH_START("prefetchStart"),
    OMID_AD_SESSION_START("omidAdSessionStart"),
    OMID_AD_SESSION_FINISH("omidAdSessionFinish"),
    VIDEO_STARTED("videoStarted"),
    VIDEO_COMPLETED_1("videoCompleted1"),
    VIDEO_COMPLETED_25("videoCompleted25"),
    VIDEO_COMPLETED_50("videoCompleted50"),
    VIDEO_COMPLETED_75("videoCompleted75"),
    VIDEO_COMPLETED_100("videoCompleted100"),
    IS_VIEWABLE("isViewable"),
    SESSION_IN_VIEW("sessionInView"),
    /**
     * This string alone starts with an uppercase letter. A camel-cased "omidViewabilityThreshold"
     * would not match in fromString.
     */
    OMID_VIEWABILITY_THRESHOLD("OmidViewabilityThreshold"),
    READY("ready"),
    PLAY("play"),
    PAUSE("pause"),
    VOLUME_CHANGED("volumeChanged"),
    SIZE_CHANGED("sizeChanged"),
    FULLSCREEN_CHANGED("fullscreenChanged"),
    COLLAPSED("collapsed"),
    QUALITY_CHANGED("qualityChanged"),
    SUBTITLES_VISIBILITY_CHANGED("subtitlesVisibilityChanged"),
    CLOSE_BUTTON_CLICKED("closeButtonClicked"),
    STAY_NEXT_BUTTONS_TRIGGERED("stayNextButtonsTriggered"),
    PLAYER_CLICKED("playerClicked"),
    API_BUTTON_CLICKED("apiButtonClicked"),
    CTA_BUTTON_CLICKED("ctaButtonClicked"),
    STOPPED("stopped"),
    BUFFERING("buffering"),
    /**
     * The string is fully lowercase "preroll" (and "postroll" below). A spelling such as "preRoll"
     * finds no constant.
     */
    PRE_ROLL("preroll"),
    POST_ROLL("postroll"),
    HIDDEN("hidden"),
    PLAY_ERROR("playError"),
    AD_ERROR("adError"),
    GALLERY_CARD_CLICKED("galleryCardClicked"),
    CONTENT_START("contentStart"),
    CHANGE_SLIDE("changeSlide"),
    CONTENT_COMPLETE("contentComplete"),
    PROGRESS_BAR_ITEM_CLICKED("progressBarItemClicked"),
    CALL_TO_ACTION("callToAction"),
    BRANDING_CLICKED("brandingClicked"),
    LAYOUT_CHANGED("layoutChanged");

    companion object {
        /**
         * Scans every constant in declaration order. An unknown or differently cased string makes
         * first throw NoSuchElementException instead of returning null, so callers must handle
         * that for unexpected names.
         */
        fun fromString(value: String) = EventType.values().first { it.value == value }
    }
}
