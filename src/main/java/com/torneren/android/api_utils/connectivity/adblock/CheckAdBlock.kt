/*
 * Abstracts an ad blocker check as a single suspending call that returns a Boolean.
 */
package com.torneren.android.api_utils.connectivity.adblock

public interface CheckAdBlock {
    public suspend fun execute(): Boolean
}
