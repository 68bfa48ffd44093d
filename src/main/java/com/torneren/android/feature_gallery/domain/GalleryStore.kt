/*
 * Viewing flags, and the coids of galleries already opened, kept as strings.
 */
package com.torneren.android.feature_gallery.domain

interface GalleryStore {
    var userViewedAStory: Boolean
    var userViewedAGallery: Boolean
    var viewedGalleries: Set<String>
}
