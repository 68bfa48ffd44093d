/*
 * Suspends, so callers await the answer for each content id.
 */
package com.torneren.android.app.domain

/** Whether a content item is eligible for the Vicini (utility map) features. */
interface GetViciniElegibility {
    suspend fun execute(contentId: Int): Boolean
}
