/*
 * Holds optional gallery style and orientation; a custom serializer handles its encoding.
 */
package com.quadator.connatixplayersdk.external.models

import app.models.GallerySerializer
import kotlinx.serialization.Serializable

@Serializable(with = GallerySerializer::class)
data class Gallery(
	val style: GalleryStyle?,
	val orientation: GalleryOrientation?,
)
