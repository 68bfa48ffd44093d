package com.torneren.android.app.application.deeplink

/**
 * Query parameter name; checked against TRUE_VALUE as a string rather than parsed as a boolean.
 */
private const val EXTERNAL_OPEN_PARAM = "abExternalOpen"
private const val TRUE_VALUE = "true"
