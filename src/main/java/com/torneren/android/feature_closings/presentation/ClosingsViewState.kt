/*
 * The states ClosingsViewModel publishes; isTimeOut is true only when the failure was an
 * ApiTimeoutException.
 */
package com.torneren.android.feature_closings.presentation

import com.torneren.android.feature_closings.domain.models.ClosingsDetails

sealed class ClosingsViewState {
    object Loading : ClosingsViewState()
    class ShowFailureMessage(val isTimeOut: Boolean) : ClosingsViewState()
    object ShowNoClosingsMessage : ClosingsViewState()
    class ShowClosingListAndSearchMessage(val data: ClosingsDetails) : ClosingsViewState()
}
