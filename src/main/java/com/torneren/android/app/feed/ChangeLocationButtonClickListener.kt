/*
 * Single-method callback; implementers decide what a change-location tap does.
 */
package com.torneren.android.app.feed

/** Told when the change-location button of a weather unit is tapped. */
interface ChangeLocationButtonClickListener {
    fun onChangeLocationClick()
}
