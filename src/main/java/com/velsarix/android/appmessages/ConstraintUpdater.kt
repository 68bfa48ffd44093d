/*
 * Reacts to a bridge message from an app message's page without reading its text. For modal
 * messages it first asks the page for metadata, which MetaDataParser applies. Once the web view
 * has content height, it bounds dragging on the container for top and bottom banners.
 */
package com.velsarix.android.appmessages

import com.velsarix.android.DragConstraint
import com.velsarix.android.PushLogger
import com.velsarix.android.SwipeDirection

internal class ConstraintUpdater(private val view: AppMessageView) : (String) -> Unit {
    override fun invoke(message: String) = messageReceived(message)

    private fun messageReceived(message: String) {
        if (view.appMessage.isModal) {
            val jsResult = MetaDataParser(view)
            view.invokeJavascript("GetMessageMetaData", null, jsResult)
        }

        // nothing more to do while the web view has no content height
        if (view.webView.contentHeight <= 0) return

        // constrain the swipe direction for top and bottom banners
        if (view.appMessage.isTopBanner(view.context)) {
            // A top banner may be swiped only downward, bounded by the card's bottom edge; a
            // bottom banner goes upward, bounded by its top edge.
            view.container.directionConstraint = DragConstraint(SwipeDirection.DOWN, view.cardView.bottom)
        } else if (view.appMessage.isBottomBanner(view.context)) {
            view.container.directionConstraint = DragConstraint(SwipeDirection.UP, view.cardView.top)
        }

        // Logs whatever constraint the container holds, including one set by an earlier call.
        view.container.directionConstraint?.let {
            PushLogger.logger.verbose("[${AppMessageView.TAG}] ${view.appMessage.id} Set ${view.container.directionConstraint}")
        }
    }
}
