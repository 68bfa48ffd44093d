/*
 * Maps each base player call to the exception reported when its script call logs a console error.
 * PendingCallback holds one action with an optional callback, and fail builds that action's
 * exception from the argument and console message and hands it over.
 */
package app.models

import com.quadator.connatixplayersdk.external.exceptions.BaseAPIException

private const val TAG = "InternalConnatixPlayer"

/**
 * The base API calls whose console errors are reported, each with the exception it reports.
 */
internal enum class JsAction(val error: (argument: Any?, consoleMessage: String?) -> BaseAPIException) {
    DISABLE_ADVERTISING({ _, m -> BaseAPIException.DisableAdvertisingJSError(TAG, m) }),
    ENABLE_ADVERTISING({ _, m -> BaseAPIException.EnableAdvertisingJSError(TAG, m) }),
    GET_CONNECTION_TYPE({ _, m -> BaseAPIException.GetConnectionTypeJSError(TAG, m) }),
    GET_MACRO_VALUE({ _, m -> BaseAPIException.GetMacroValueJSError(TAG, m) }),
    GET_QUALITY({ _, m -> BaseAPIException.GetQualityJSError(TAG, m) }),
    GET_SESSION_DATA_CONFIG({ _, m -> BaseAPIException.GetSessionDataConfigJSError(TAG, m) }),
    GET_VOLUME({ _, m -> BaseAPIException.GetVolumeJSError(TAG, m) }),
    IS_VIEWABLE({ _, m -> BaseAPIException.IsViewableJSError(TAG, m) }),
    PAUSE({ _, m -> BaseAPIException.PauseJSError(TAG, m) }),
    PLAY({ _, m -> BaseAPIException.PlayJSError(TAG, m) }),
    SET_LINE_ITEM_METADATA({ _, m -> BaseAPIException.SetLineItemMetadataJSError(TAG, m) }),
    SET_MACROS({ a, m -> BaseAPIException.SetMacrosJSError(TAG, a.toString(), m) }),
    /**
     * The argument must be an Int. Anything else, null included, makes the cast throw inside fail.
     */
    SET_POST_ROLL_BREAK({ a, m -> BaseAPIException.SetPostRollBreakJSError(TAG, a as Int, m) }),
    SET_PRE_ROLL_BREAK({ a, m -> BaseAPIException.SetPreRollBreakJSError(TAG, a as Int, m) }),
    /**
     * Both an Int and a numeric string work, because the argument goes through toString. "1.5"
     * throws NumberFormatException.
     */
    SET_QUALITY({ a, m -> BaseAPIException.SetQualityJSError(TAG, a.toString().toInt(), m) }),
    SET_VOLUME({ a, m -> BaseAPIException.SetVolumeJSError(TAG, a.toString().toFloat(), m) }),
    UPDATE_CONNECTION_TYPE({ a, m -> BaseAPIException.UpdateConnectionTypeJSError(TAG, a as Int, m) }),
}

/**
 * A base API call's error callback, waiting in the player's console queue.
 */
internal class PendingCallback(val action: JsAction, val callback: ((BaseAPIException) -> Unit)?) {
    /**
     * A null callback means no exception is built, because the safe call skips evaluating its
     * argument.
     */
    fun fail(argument: Any?, consoleMessage: String?) {
        callback?.invoke(action.error(argument, consoleMessage))
    }
}
