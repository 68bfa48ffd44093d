package com.torneren.android.app.utils.preferences

import com.torneren.android.feature_article_details.domain.ArticleDetailSettings
import com.torneren.android.feature_gallery.domain.GalleryStore

/**
 * One store behind both article detail settings and gallery state; all flags share the same
 * storage keys.
 */
class ArticlePreferences(private val storage: BasePreferencesStorage)
    : ArticleDetailSettings, GalleryStore {
    /**
     * True if the user has not yet been shown the autoplay videos dialog.
     */
    override var shouldDisplayAutoplayVideosModal: Boolean
        get() = storage.getBoolean("request_autoplay", true)
        set(value) = storage.saveBoolean("request_autoplay", value)


    /**
     * True if autoplay videos is enabled.
     */
    override var isAutoplayVideoEnabled: Boolean
        get() = storage.getBoolean("autoplay_enabled", false)
        set(value) = storage.saveBoolean("autoplay_enabled", value)

    /**
     * True if the user has viewed a video.
     */
    var userViewedAVideo: Boolean
        get() = storage.getBoolean("viewed_video", false)
        set(value) = storage.saveBoolean("viewed_video", value)

    /**
     * True if the user has viewed a story.
     */
    override var userViewedAStory: Boolean
        get() = storage.getBoolean("viewed_story", false)
        set(value) = storage.saveBoolean("viewed_story", value)


    /**
     * True if the user has viewed a gallery; false until saved.
     */
    override var userViewedAGallery: Boolean
        get() = storage.getBoolean("viewed_gallery", false)
        set(value) = storage.saveBoolean("viewed_gallery", value)

    /**
     * Set of viewed galleries.
     */
    override var viewedGalleries: Set<String>
        get() = storage.getStringSet("com.torneren.android.viewed_galleries", hashSetOf())
        set(value) = storage.saveStringSet("com.torneren.android.viewed_galleries", value)
}
