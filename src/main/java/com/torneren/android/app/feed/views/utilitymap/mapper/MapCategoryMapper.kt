/*
 * Converts config map categories into UI filter categories. Missing strings become empty, and each
 * category's checked state is restored from the saved list.
 */
package com.torneren.android.app.feed.views.utilitymap.mapper

import com.elnefen.android.hub.makeSafe
import com.elnefen.magnumapi.network.model.config.ViciniConfig
import com.torneren.android.app.feed.views.utilitymap.model.UtilityMapCategory
import com.torneren.android.app.feed.views.utilitymap.model.UtilityMapCategoryIcon

class MapCategoryMapper {
  fun map(
    source: List<ViciniConfig.MapCategories>?,
    savedCategoryList: List<UtilityMapCategory>
  ): List<UtilityMapCategory> = source.makeSafe().map {
    val checked = searchForSavedCategoryPreferences(it, savedCategoryList)
    UtilityMapCategory(
      id = it.id.orEmpty(),
      displayName = it.display_name.orEmpty(),
      categoryIcon = UtilityMapCategoryIcon(it.icon.orEmpty(), it.hex_light.orEmpty()),
      initialChecked = checked,
      checked = checked
    )
  }

  private fun searchForSavedCategoryPreferences(mapCategory: ViciniConfig.MapCategories, savedCategoryList: List<UtilityMapCategory>): Boolean {
    val matchingSavedCategory = savedCategoryList.find {
      it.id == mapCategory.id
    }
    // The saved checked value for the same id wins, then the config's defaults_on, then true. For
    // example, with no saved match and a null defaults_on, the category starts checked.
    return matchingSavedCategory?.checked ?: mapCategory.defaults_on ?: true
  }
}
