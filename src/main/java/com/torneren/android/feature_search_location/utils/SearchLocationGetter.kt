package com.torneren.android.feature_search_location.utils

import com.torneren.android.app.utils.location.FeedActivityLocationGetter
import com.torneren.android.app.utils.location.IZipGetter
import com.torneren.android.app.utils.location.LocationGetter
import com.torneren.android.feature_search_location.ui.SearchLocationActivity
import androidx.lifecycle.lifecycleScope
import org.koin.android.ext.android.get

/** The search screen's location getter: the activity asks for the permission and runs the lookup. */
class SearchLocationGetter(activity: SearchLocationActivity) :
    LocationGetter by FeedActivityLocationGetter(activity, activity.get<IZipGetter>(), activity.lifecycleScope)
