/*
 * Holds the host names the connectivity and ad blocker checks look up: one list is expected to
 * resolve, the other to be blocked.
 */
package com.torneren.android.api_utils.connectivity

public val hostsThatShouldBeReachableUnderAdBlock: List<String> =
    listOf(
        "google.com",
        "apple.com",
    )

public val hostsThatShouldBeBlockedByAdBlock: List<String> =
    listOf(
        "admob.com",
        "pubads.g.doubleclick.net",
    )
