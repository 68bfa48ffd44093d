/*
 * Binds one filter category to a row made of a checkbox, a display name and an icon. The checkbox
 * listener writes straight into the category that setup last assigned, so ticking a box changes
 * that category's checked field.
 */
package com.torneren.android.app.feed.views.utilitymap.filter

import android.content.res.ColorStateList
import android.graphics.Color
import android.net.Uri
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.CompoundButton
import androidx.recyclerview.widget.RecyclerView
import com.torneren.android.app.databinding.RowUtilityMapFilterBinding
import com.torneren.android.app.feed.views.utilitymap.model.UtilityMapCategory
import com.torneren.android.app.utils.ImageUtils

class UtilityMapFilterRowViewHolder(private val binding: RowUtilityMapFilterBinding) :
  RecyclerView.ViewHolder(binding.root) {

  /**
   * Assigned only in setup, and the listener reads it, so a checkbox change before the first setup
   * would throw on lateinit access.
   */
  private lateinit var currentItem: UtilityMapCategory

  companion object {
    fun create(parent: ViewGroup) = UtilityMapFilterRowViewHolder(RowUtilityMapFilterBinding.inflate(LayoutInflater.from(parent.context), parent, false))
  }

  init {
    binding.utilityMapFilterCheckbox.setOnCheckedChangeListener { _: CompoundButton, isChecked: Boolean ->
      currentItem.checked = isChecked
    }
  }

  fun setup(category: UtilityMapCategory) {
    // Assigned before isChecked below because setting isChecked fires the listener. On a recycled
    // row this order writes the value into the new category instead of the one shown before.
    currentItem = category
    binding.utilityMapFilterDisplayName.text = category.displayName
    binding.utilityMapFilterCheckbox.isChecked = category.checked

    configureFilterIcon(category)
  }

  private fun configureFilterIcon(category: UtilityMapCategory) {
    // parseColor throws on an empty hex, which the mapper's orEmpty default can produce, or a
    // malformed one; in that case the background tint is cleared.
    val iconBackgroundColor = try {
      Color.parseColor(category.categoryIcon.iconBackgroundHex)
    } catch (e: Exception) {
      null
    }
    binding.utilityMapFilterIcon.contentDescription = "Icon for ${category.displayName}"
    // The icon is drawn white over the category's background colour, and a null tint list removes
    // any background tint.
    binding.utilityMapFilterIcon.setColorFilter(Color.WHITE)
    binding.utilityMapFilterIcon.backgroundTintList = iconBackgroundColor?.let { ColorStateList.valueOf(it) }
    ImageUtils.setImage(binding.utilityMapFilterIcon, Uri.parse(category.categoryIcon.iconUrl ?: ""), true)
  }
}
