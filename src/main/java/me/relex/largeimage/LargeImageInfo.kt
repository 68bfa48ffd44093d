/*
 * Can be made only through Builder, as the constructor is private; each build call returns a new
 * instance.
 */
package me.relex.largeimage

/** What a [LargeDraweeView] loads: the address of the image. */
class LargeImageInfo private constructor(val imageUrl: String) {

    class Builder {
        private var imageUrl: String = ""

        fun imageUrl(imageUrl: String) = apply { this.imageUrl = imageUrl }

        fun build() = LargeImageInfo(imageUrl)
    }
}
