/*
 * A plain mutable list of tracked events under an SDK-internal name.
 */
package com.velsarix.android

import com.velsarix.android.models.PNTrackedEvent

internal typealias TrackedEventQueue = ArrayList<PNTrackedEvent>
