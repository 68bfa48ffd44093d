/*
 * Two empty marker events; subscribers tell them apart by type alone.
 */
package com.torneren.android.app.support.events

class ClickedEnterFullscreenEvent

class ClickedExitFullscreenEvent
