package com.torneren.android.app.feed.views.utilitymap.model

import java.io.Serializable

/** A filter of the map: a category of items, with its icon and whether it is shown. */
data class UtilityMapCategory(
    val id: String,
    val displayName: String,
    val categoryIcon: UtilityMapCategoryIcon,
    /** The checked state the category had when the filters were opened; a reset returns to it. */
    val initialChecked: Boolean,
    var checked: Boolean
) : Serializable

/** The marker icon of a category, drawn white on its background colour. */
data class UtilityMapCategoryIcon(
    val iconUrl: String,
    val iconBackgroundHex: String
) : Serializable
