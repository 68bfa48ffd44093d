/*
 * Turns page console errors into failures of the player's queued script callbacks.
 */
package player.internal

import android.webkit.ConsoleMessage
import android.webkit.WebChromeClient

/**
 * Hands a console error of the page to the oldest queued callback of the player.
 */
internal class PlayerChromeClient(private val player: BasePlayerView) : WebChromeClient() {
    override fun onConsoleMessage(consoleMessage: ConsoleMessage): Boolean {
        // Only ERROR messages count; each one fails at most one entry, and errors arriving on an
        // empty queue are dropped.
        if (consoleMessage.messageLevel() == ConsoleMessage.MessageLevel.ERROR) {
            player.jsConsoleListenerQueue.fail(consoleMessage.message())
        }
        return super.onConsoleMessage(consoleMessage)
    }
}
