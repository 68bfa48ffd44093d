package app.models

/**
 * The parts of the player page: the head's tags and the two script parts of the body.
 */
internal data class HtmlDocument(val head: String, val body1: String, val body2: String)
