package player.internal

/**
 * The kinds of tag HtmlTagBuilder writes into the player page.
 */
internal enum class HtmlTagType { TITLE, HEADER1, PTAG, DIV, SCRIPT, CUSTOM_SCRIPT, ANDROID_SENSOR }
