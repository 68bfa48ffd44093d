package com.torneren.android.feature_gallery.presentation

import com.elnefen.magnumapi.network.model.content.Gallery
import com.elnefen.magnumapi.network.model.content.Image

/** One page of the slideshow. */
sealed class Slide {
    /** Image [number] of [total] of the gallery. */
    data class ImageSlide(val image: Image, val number: Int, val total: Int) : Slide()
    /** A medium-rectangle ad between images. */
    object AdSlide : Slide()
    /** The gallery proposed after the last image. */
    data class RecommendedSlide(val gallery: Gallery) : Slide()
}
