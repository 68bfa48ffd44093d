/*
 * Replays stored friendly obstructions into an OMID session once it starts; OmidStartListener is
 * just another name for this listener.
 */
package player

import app.omid.SessionListener
import player.internal.BasePlayerView

/**
 * Once the player's OMID session has started, hands it the friendly obstructions that were added
 * before (they stay listed, so a later session gets them too).
 */
internal class OmidRenderedListener(private val player: BasePlayerView) : SessionListener {
    override fun onSessionStarted() {
        // A snapshot is iterated, so the loop is unaffected if adding an obstruction changes
        // friendlyObstructions.
        player.friendlyObstructions.toList().forEach {
            player.addFriendlyObstruction(it.view, it.purpose, it.description, it.completion)
        }
    }
}

internal typealias OmidStartListener = OmidRenderedListener
