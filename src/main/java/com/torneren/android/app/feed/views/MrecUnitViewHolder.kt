/*
 * Binds one feed row that holds an ad view. create inflates the row without attaching it to the
 * parent, and setupView passes the row position and the ad view to the shared FeedListAdapter,
 * which does the ad setup and answers through a callback.
 */
package com.torneren.android.app.feed.views

import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.torneren.android.app.databinding.UnitMrecBinding
import com.torneren.android.app.feed.FeedListAdapter
import com.elnefen.android.hub.androidutils.miscellaneous.setVisible

class MrecUnitViewHolder private constructor(private val binding: UnitMrecBinding, val adapter: FeedListAdapter) : RecyclerView.ViewHolder(binding.root) {

    companion object {
        fun create(parent: ViewGroup, adapter: FeedListAdapter): MrecUnitViewHolder {
            val inflater = LayoutInflater.from(parent.context)
            val binding = UnitMrecBinding.inflate(inflater, parent, false)

           return MrecUnitViewHolder(
                    binding,
                    adapter)
        }
    }

    fun setupView(position: Int){
        val mrecAd = binding.mrecAd
        // The callback's value goes to setVisible on itemView, so the whole row, not just the ad
        // view, follows the adapter's answer.
        adapter.setupMrecAd(position, mrecAd) {
            itemView.setVisible(it)
        }
    }
}
