/*
 * Holds the string constants for the author details feature: a title that reuses EMPTY_STRING, the
 * prefix for an author picture's content description, two debug messages and three social platform
 * keys.
 */
package com.torneren.android.feature_author_details.utils

internal object AuthorDetailsConstants {

  internal const val EMPTY_STRING = ""

  internal const val EMPTY_TITLE = EMPTY_STRING

  internal const val AUTHOR_IMAGE_CONTENT_DESCRIPTION_PREFIX = "Picture of "

  internal const val DEBUG_NO_AUTHOR_INFO = "No author info was passed."

  internal const val DEBUG_NO_UUID_PARTIAL_INFO =
      "Cannot fetch author details without a uuid. Showing partial info."

  internal const val PLATFORM_FACEBOOK = "facebook"
  internal const val PLATFORM_TWITTER = "twitter"
  internal const val PLATFORM_EMAIL = "email"

}
