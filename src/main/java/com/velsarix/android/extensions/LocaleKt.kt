/*
 * Converts between strings and Locale using BCP 47 language tags.
 */
package com.velsarix.android.extensions

import java.util.Locale

internal fun String.toLocale(): Locale = Locale.forLanguageTag(this)
internal fun Locale.languageTag(): String = toLanguageTag()
