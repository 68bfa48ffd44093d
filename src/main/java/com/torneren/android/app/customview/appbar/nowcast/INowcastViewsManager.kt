package com.torneren.android.app.customview.appbar.nowcast

import android.content.Context
import android.view.View
import com.elnefen.magnumapi.network.model.data.NowcastData

/** Gives the actionbar tray the nowcast promo view for the header's nowcast; null when there is none. */
interface INowcastViewsManager {
    fun getView(nowcast: NowcastData, context: Context): View?
}
