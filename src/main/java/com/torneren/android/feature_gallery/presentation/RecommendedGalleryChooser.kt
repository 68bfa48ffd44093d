/*
 * Picks the gallery to recommend after one has been shown, skipping galleries the store records as
 * viewed.
 */
package com.torneren.android.feature_gallery.presentation

import com.elnefen.magnumapi.network.model.content.Gallery
import com.torneren.android.feature_gallery.domain.GalleryStore

interface IRecommendedGalleryChooser {
    /** The gallery to propose after [gallery]: the first of its related galleries not yet viewed. */
    fun choose(gallery: Gallery): Gallery?
}

/** Galleries related to a gallery come in its grafs; the viewed ones are kept in [galleryStore]. */
class RecommendedGalleryChooser(
    private val galleryStore: GalleryStore
) : IRecommendedGalleryChooser {
    /**
     * Null when grafs is null or nothing matches. The coid check excludes the gallery itself, and
     * coids compare as strings because the store keeps them that way.
     */
    override fun choose(gallery: Gallery): Gallery? =
        gallery.grafs?.filterIsInstance<Gallery>()
            ?.firstOrNull { it.coid != gallery.coid && it.coid.toString() !in galleryStore.viewedGalleries }
}
