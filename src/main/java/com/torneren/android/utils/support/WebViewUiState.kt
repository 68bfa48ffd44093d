/*
 * Immutable web view screen state: whether a page is loading and whether loading failed, both
 * false by default.
 */
package com.torneren.android.utils.support

data class WebViewUiState(
    val isLoading: Boolean = false,
    val hasError: Boolean = false
)
