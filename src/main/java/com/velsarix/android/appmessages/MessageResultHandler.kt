/*
 * Injects a script result into the message view, ignoring the index and message id.
 */
package com.velsarix.android.appmessages

internal class MessageResultHandler(private val messageView: AppMessageView) : (String, Int, String?) -> Unit {
    override fun invoke(res: String, index: Int, messageId: String?) {
        messageView.injectScripts(res)
    }
}
