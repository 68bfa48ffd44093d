package com.quadator.connatixplayersdk.external.interfaces

import com.quadator.connatixplayersdk.external.models.PlayerEvent

/**
 * Callback interface for the host. Only receivedConnatixEvent must be implemented. The other two
 * methods have empty default bodies, so an implementer that ignores HTML strings or connectivity
 * changes need not override them.
 */
interface ConnatixPlayerListener {
    /**
     * Receives every event that comes from js layer
     *
     * Example usage:
     *
     * fun receivedConnatixEvent (event: PlayerEvent) {
     *      val playerEvent = event.data.toConnatixEvent()
     *      if (playerEvent?.type == ApiCallbackType.READY) {
     *            // the api is ready for communication
     *      } else if (playerEvent?.type == ApiCallbackType.PLAY) {
     *            // the user tapped on Play button
     *      }
     * }
     */
    fun receivedConnatixEvent(event: PlayerEvent)

    /**
     * Receives an HTML string
     *
     * Example usage:
     *
     * fun receivedHTMLString (html: String) {
     *      // handle the HTML string
     * }
     */
    fun receivedHTMLString(html: String) {}

    /**
     * Receives a Boolean connectivity state with no connection type attached. Its default body
     * does nothing, so connectivity changes are dropped unless this method is overridden.
     */
    fun onConnectionChange(isConnected: Boolean) {}
}
