/*
 * Single-method callback; implementers decide what a locate-me tap does.
 */
package com.torneren.android.app.feed

/** Told when the locate-me button of a weather unit is tapped. */
interface GetCurrentLocationButtonClickListener {
    fun onGetCurrentLocationClicked()
}
