/*
 * Holds the slides of one gallery and sends an analytics screen view each time the first visible
 * slide changes. setGallery must come first: it marks the gallery viewed and builds the slides.
 * Until then, or when the gallery has no meta, onSlideDisplayed does nothing.
 */
package com.torneren.android.feature_gallery.ui

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.elnefen.android.hub.CoroutineDispatcherProvider
import com.elnefen.magnumapi.network.model.content.Gallery
import com.torneren.android.app.ads_analytics.IAnalyticsService
import com.torneren.android.app.application.HTVViewModel
import com.torneren.android.app.application.appconfig.AppConfigManager
import com.torneren.android.feature_gallery.domain.GalleryStore
import com.torneren.android.feature_gallery.presentation.ISlideShowCreator
import com.torneren.android.feature_gallery.presentation.Slide

/** The slides of the gallery shown; each slide reached counts as a screen view. */
class GalleryViewModel(
    coroutineDispatcherProvider: CoroutineDispatcherProvider,
    private val galleryStore: GalleryStore,
    private val analytics: IAnalyticsService,
    private val slideshowCreator: ISlideShowCreator,
    private val appConfigManager: AppConfigManager
) : HTVViewModel(coroutineDispatcherProvider) {

    private val mutableSlides = MutableLiveData<List<Slide>>()
    val slides: LiveData<List<Slide>> = mutableSlides
    var gallery: Gallery? = null
        private set
    /**
     * Starts at -1, so slide 0 counts on its first report and a -1 position from an empty list
     * never does.
     */
    private var lastTrackedSlide = -1

    fun setGallery(gallery: Gallery) {
        if (this.gallery != null) return
        this.gallery = gallery
        galleryStore.userViewedAGallery = true
        // Recorded before the slides are built, so the chooser already treats this gallery as
        // viewed.
        galleryStore.viewedGalleries = galleryStore.viewedGalleries + gallery.coid.toString()
        val adFrequency = appConfigManager.appConfig?.gallery_ad_frequency ?: 0
        mutableSlides.value = slideshowCreator.create(gallery, adFrequency)
    }

    fun onSlideDisplayed(position: Int) {
        val gallery = gallery ?: return
        val meta = gallery.meta ?: return
        // Only changes count: positions 0, 0, 1, 0 send three views.
        if (position == lastTrackedSlide) return
        lastTrackedSlide = position
        analytics.sendScreenView(meta, "gallery", gallery.coid.toString(), false)
    }
}
