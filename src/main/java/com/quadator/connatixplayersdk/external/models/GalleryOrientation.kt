/*
 * Maps integer codes to gallery orientations.
 */
package com.quadator.connatixplayersdk.external.models

enum class GalleryOrientation(val value: Int) {
	LANDSCAPE(0),
	PORTRAIT(1);

	companion object {
		/**
		 * Throws NoSuchElementException for any code other than 0 or 1.
		 */
		fun fromInt(value: Int) = values().first { it.value == value }
	}
}
