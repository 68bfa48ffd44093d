/*
 * Names the script global of each web player, with a staging variant.
 */
package app.models

/**
 * The two web players; variableName is the page's global through which the player script is driven.
 */
enum class PlayerType(private val variable: String) {
    ELEMENTS("elementsPlayer"),
    PLAYSPACE("playspacePlayer");

    /**
     * ELEMENTS.variableName(true) gives "elementsPlayerStg", and false gives "elementsPlayer".
     */
    fun variableName(stg: Boolean) = if (stg) variable + "Stg" else variable
}
