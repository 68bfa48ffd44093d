/*
 * Builds the scheme-less OMID script address from a type code, a customer id, a player id and a
 * content-server flag.
 */
package app.models

import kotlin.NoWhenBranchMatchedException

internal object OmidUrls {
    // type is an enum ordinal shifted by one; 0 stands for a null value
    fun buildOmidScriptUrl(
        type: Int,
        customerId: String,
        useContentServer: Boolean,
        playerId: String,
    ): String = if (useContentServer) {
        // With the content-server flag set, type 1 picks a different script than it does without
        // the flag. Type 2 yields the same address on both branches.
        when (type) {
            // Type 0 throws rather than returning a string. Any value above 2 throws
            // NoWhenBranchMatchedException.
            0 -> throw NullPointerException()
            1 -> "//cd.mediahost.example/player.omid.js?cid=$customerId&pid=$playerId"
            2 -> "//cd.vendor.example/vendor.playspace.omid.js?cid=$customerId&pid=$playerId"
            else -> throw NoWhenBranchMatchedException()
        }
    } else {
        when (type) {
            0 -> throw NullPointerException()
            1 -> "//cd.vendor.example/vendor.player.omid.js?cid=$customerId&pid=$playerId"
            2 -> "//cd.vendor.example/vendor.playspace.omid.js?cid=$customerId&pid=$playerId"
            else -> throw NoWhenBranchMatchedException()
        }
    }
}
