/*
 * Serializable set of animation kinds, each carrying a string value identical to its constant
 * name.
 */
package com.velsarix.android.enums

import kotlinx.serialization.Serializable

@Serializable
enum class AnimationType(val value: String) {
  CUT("CUT"),
  FADE("FADE"),
  ZOOM_IN("ZOOM_IN"),
  ZOOM_OUT("ZOOM_OUT"),
  SLIDE_UP("SLIDE_UP"),
  SLIDE_DOWN("SLIDE_DOWN"),
  SLIDE_RIGHT("SLIDE_RIGHT"),
  SLIDE_LEFT("SLIDE_LEFT");
}
