/*
 * Maps integer codes to gallery display styles.
 */
package com.quadator.connatixplayersdk.external.models

enum class GalleryStyle(val value: Int) {
	NONE(0),
	DETAILS(1),
	VISUAL(2);

	companion object {
		/**
		 * Codes outside 0 to 2 throw NoSuchElementException, since first finds no match.
		 */
		fun fromInt(value: Int) = values().first { it.value == value }
	}
}
