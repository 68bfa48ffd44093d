/*
 * Pairs a swipe direction with an integer constraint value.
 */
package com.velsarix.android

data class DragConstraint(val direction: SwipeDirection, val constraint: Int)
