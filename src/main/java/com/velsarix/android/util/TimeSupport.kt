/*
 * Wall-clock helpers that work in epoch milliseconds through java.util.Date.
 */
package com.velsarix.android.util

import java.util.Date

internal object TimeSupport {
	fun now(): Long = Date().time

	fun toDate(millis: Long): Date = Date(millis)
}
