package com.torneren.android.feature_closings.domain.models

/** The closings screen's list (letter headers, each followed by its institutions) and search hint. */
data class ClosingsDetails(val closingsList: List<ClosingsListItem>, val searchMessage: String)
