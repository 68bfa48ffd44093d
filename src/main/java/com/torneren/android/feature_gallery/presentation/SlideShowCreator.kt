/*
 * Builds the ordered slide list for a gallery: numbered images, ad slides between them, and a
 * recommended gallery at the end when one is chosen.
 */
package com.torneren.android.feature_gallery.presentation

import com.elnefen.android.hub.makeSafe
import com.elnefen.magnumapi.network.model.content.Gallery

interface ISlideShowCreator {
    /** The slides of [gallery], with an ad after every [adFrequency] images (none for 0). */
    fun create(gallery: Gallery, adFrequency: Int): List<Slide>
}

class SlideShowCreator(
    private val recommendedGalleryChooser: IRecommendedGalleryChooser
) : ISlideShowCreator {
    override fun create(gallery: Gallery, adFrequency: Int): List<Slide> {
        val images = gallery.images.makeSafe()
        val slides = mutableListOf<Slide>()
        images.forEachIndexed { index, image ->
            slides.add(Slide.ImageSlide(image, index + 1, images.size))
            // Example: 7 images at frequency 3 get ads after images 3 and 6; with 6 images, only
            // after image 3, because no ad follows the last image.
            if (adFrequency > 0 && (index + 1) % adFrequency == 0 && index < images.lastIndex) {
                slides.add(Slide.AdSlide)
            }
        }
        recommendedGalleryChooser.choose(gallery)?.let { slides.add(Slide.RecommendedSlide(it)) }
        return slides
    }
}
