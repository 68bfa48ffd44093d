/*
 * Binds the location row at the top of a weather feed. It tints the locate-me button and shows the
 * location's name in a search field, and it routes both controls back to the FeedListAdapter. The
 * name comes from the extension property at the end of the file, which prefers a stored ZipQuery
 * and falls back to one built from the unit's zip and city. The tracker and preferences are
 * injected lazily through Koin.
 */
package com.torneren.android.app.feed.views

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.elnefen.magnumapi.network.model.unit.WeatherLocationUnit
import com.torneren.android.app.R
import com.torneren.android.app.databinding.LayoutZipSearchBinding
import com.torneren.android.app.feed.FeedListAdapter
import com.torneren.android.app.utils.DataUtils
import com.torneren.android.app.utils.location.IActiveZipTracker
import com.torneren.android.app.utils.location.ZipQueriesFactory
import com.torneren.android.app.utils.location.ZipQuery
import com.torneren.android.app.utils.preferences.WeatherPreferences
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

class WeatherLocationViewHolder(private val binding: LayoutZipSearchBinding) : RecyclerView.ViewHolder(binding.root), KoinComponent {
    companion object {
        fun create(parent: ViewGroup) = WeatherLocationViewHolder(LayoutZipSearchBinding.inflate(LayoutInflater.from(parent.context), parent, false))
    }

    private val activeZipTracker: IActiveZipTracker by inject()
    private val weatherPreferences: WeatherPreferences by inject()

    fun setupView(weatherLocationUnit: WeatherLocationUnit, context: Context, adapter: FeedListAdapter) {
        // The button is blue only when follow-me is enabled and the tracked follow-me zip is
        // valid. Otherwise it is gray.
        val locateMeColorRes = if (weatherPreferences.isFollowMeEnabled && DataUtils.isValidZip(activeZipTracker.followMeZip))
            R.color.icon_blue_color_list else torneren.android.feature_common.R.color.icon_gray_color_list
        binding.locateMeBt.setTextColor(ContextCompat.getColor(context, locateMeColorRes))
        binding.locateMeBt.setOnClickListener { adapter.onGetCurrentLocationButtonClicked() }
        binding.zipSearchEdit.setText(weatherLocationUnit.name)
        // The field is not focusable, so a tap runs the click listener instead of opening text
        // entry. The focus listener clears the text only if the field gains focus some other way.
        binding.zipSearchEdit.setFocusable(false)
        binding.zipSearchEdit.setOnClickListener { adapter.onChangeLocationButtonClicked() }
        binding.zipSearchEdit.setOnFocusChangeListener { _, hasFocus ->
            if (hasFocus) {
                binding.zipSearchEdit.setText("")
            }
        }
    }
}

/**
 * The name is looked up in the ZipQueriesFactory singleton by zip. If no entry exists, a ZipQuery
 * is built from the zip and city and its name is used.
 */
val WeatherLocationUnit.name: String
    get() = ZipQueriesFactory.getInstance().get(this.zip)?.name ?: ZipQuery(zip, city).name
