/*
 * The two row kinds of the closings list; an institution's status may be null.
 */
package com.torneren.android.feature_closings.domain.models

sealed class ClosingsListItem {
    data class Header(val letter: String) : ClosingsListItem()
    data class InstitutionDetail(val name: String, val location: String, val status: String?) : ClosingsListItem()
}
