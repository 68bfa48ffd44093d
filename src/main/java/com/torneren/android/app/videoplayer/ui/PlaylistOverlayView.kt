/*
 * Shows up to three playlist entries as text rows inside a closable overlay. setItems fills the
 * rows by position and stores each row's PlaylistItem in its view tag. A click on a row reads that
 * tag back and hands the item to onItemClick, while the close button hides the whole overlay.
 */
package com.torneren.android.app.videoplayer.ui

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.torneren.android.app.databinding.ViewPlaylistOverlayBinding
import com.torneren.android.app.utils.kotlinextensions.LOG_TAG
import com.torneren.android.app.videoplayer.PlaylistItem
import timber.log.Timber

class PlaylistOverlayView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    attributeSetId: Int = 0
) : ConstraintLayout(context, attrs, attributeSetId) {
    private lateinit var binding: ViewPlaylistOverlayBinding

    var onItemClick: ((PlaylistItem) -> Unit)? = null

    init {
        binding = ViewPlaylistOverlayBinding.inflate(LayoutInflater.from(context), this)

        // An empty listener makes the overlay clickable, so taps on its background are consumed
        // here instead of reaching the views beneath it.
        this.setOnClickListener {
        }
        binding.playlistOverlayCloseBt.setOnClickListener { this.visibility = View.GONE }
        getChildViews().forEach { childView ->
            childView.setOnClickListener {
                onChildClicked(it)
            }
        }
    }

    private fun getChildViews(): List<View> = listOf(
        binding.playlistOverlayItemOne.root,
        binding.playlistOverlayItemTwo.root,
        binding.playlistOverlayItemThree.root
    )

    private fun onChildClicked(view: View) {
        // A row without an item has a null tag and ignores clicks.
        val tag = (view.tag as PlaylistItem?) ?: return
        onItemClicked(tag)
    }

    private fun onItemClicked(item: PlaylistItem) {
        Timber.tag(LOG_TAG).d("onItemClicked: $item")
        onItemClick?.invoke(item)
    }

    fun setItems(items: List<PlaylistItem>) {
        Timber.tag(LOG_TAG).i("setItems: ${items.map { it.title }}")
        // Items past the third are dropped, and missing items clear their rows. For example, two
        // items leave the third row with a null tag, empty text and GONE.
        getChildViews().forEachIndexed { index, childView ->
            val item = items.getOrNull(index)
            childView.tag = item
            (childView as TextView).apply {
                this.text = item?.title ?: ""
                // A missing item or a blank title counts as true, which hides the row.
                visibility = when (item?.title?.isBlank() ?: true) {
                    true -> View.GONE
                    false -> View.VISIBLE
                }
            }
        }
    }
}
