package com.torneren.android.app.customview.appbar.nowcast

import android.view.LayoutInflater
import android.view.ViewGroup
import com.elnefen.magnumapi.network.model.data.NowcastData
import com.torneren.android.app.databinding.NowcastComingUpBinding
import torneren.android.feature_common.R

/** The promo of the latest nowcast, to watch on demand: its title and headline, with a call to watch now. */
class NowcastOnDemandHolder(val binding: NowcastComingUpBinding) {

    fun updateView(nowcast: NowcastData) {
        binding.nowcastTitle.text = nowcast.title
        binding.nowcastHeadline.text = nowcast.headline
        binding.nowcastCta.setText(R.string.nowcast_watch_now)
    }

    companion object {
        fun create(parentView: ViewGroup) = NowcastOnDemandHolder(
            NowcastComingUpBinding.inflate(LayoutInflater.from(parentView.context), parentView, false)
        )
    }
}
