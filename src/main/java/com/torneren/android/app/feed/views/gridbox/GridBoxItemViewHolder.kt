/*
 * Fills one grid box cell from a MediaStub and reports taps on it. The public setupView maps the
 * stub to GridBoxViewParams according to the box type, and the private setupView writes those
 * params into the bound views. The root view then gets a feed click listener that logs with a
 * Firebase event before invoking the callback with the type and the stub. Holders are built
 * through create, which inflates the cell layout without attaching it to the parent.
 */
package com.torneren.android.app.feed.views.gridbox

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.elnefen.magnumapi.network.model.content.support.MediaStub
import com.torneren.android.app.ads_analytics.firebase.FirebaseEvent
import com.torneren.android.app.application.HTVActivity
import com.torneren.android.app.databinding.GridBoxItemBinding
import com.torneren.android.app.utils.ImageUtils
import com.torneren.android.app.utils.content.getBestCrop
import com.elnefen.android.hub.androidutils.miscellaneous.setVisible
import com.torneren.android.utils.support.setOnFeedClickListener
import torneren.android.feature_common.R
import kotlin.jvm.JvmStatic

class GridBoxItemViewHolder(
    private val binding: GridBoxItemBinding,
    private val itemWidth: Int,
    private val onClick: (GridBoxType, MediaStub) -> Unit
) : RecyclerView.ViewHolder(binding.root) {
    /**
     * One event instance is created per holder and reused for every item bound to it.
     */
    private val userClickFirebaseEvent = FirebaseEvent.UserClickedHomeFilmStripCell()

    fun setupView(
        activity: HTVActivity,
        mediaStub: MediaStub,
        feedDistance: Int,
        gridBoxType: GridBoxType
    ) {
        setupView(getViewParamsFromMedia(mediaStub, gridBoxType))
        // The listener is replaced on each bind, so a tap reports the stub and type of the latest
        // bind, not those of an item this holder showed before being recycled.
        binding.root.setOnFeedClickListener(
            userClickFirebaseEvent,
            feedDistance,
            activity.meta
        ) {
            onClick.invoke(gridBoxType, mediaStub)
        }
    }

    private fun setupView(viewParams: GridBoxViewParams) {
        with(binding) {
            gridBoxTitleTv.text = viewParams.titleText
            ImageUtils.setImage(gridBoxImgIv, viewParams.imageStub)
            gridBoxBrandingTv.text = viewParams.brandingText
            // Branding is hidden when it is empty or whitespace. This also covers null branding,
            // because every params builder maps it to "".
            gridBoxBrandingTv.setVisible(viewParams.brandingText.isNotBlank())
            setIcon(viewParams.iconResource)
        }
    }

    private fun getViewParamsFromMedia(
        mediaStub: MediaStub,
        gridBoxType: GridBoxType
    ) = when (gridBoxType) {
        GridBoxType.Hurricane -> getHurricaneViewParams(mediaStub)
        GridBoxType.Details -> getDetailsViewParams(mediaStub)
        GridBoxType.Commerce -> getCommerceViewParams(mediaStub)
    }

    /**
     * Hurricane cells use the headline and a crop chosen for the item width. The other types use
     * title and img directly.
     */
    private fun getHurricaneViewParams(mediaStub: MediaStub): GridBoxViewParams {
        return GridBoxViewParams(
            mediaStub.headline ?: "",
            getBestCrop(mediaStub.crops?.values, itemWidth),
            R.drawable.vector_slideshow,
            mediaStub.branding?.text ?: ""
        )
    }

    private fun getDetailsViewParams(mediaStub: MediaStub): GridBoxViewParams {
        return GridBoxViewParams(
            mediaStub.title ?: "",
            mediaStub.img,
            R.drawable.vector_play,
            mediaStub.branding?.text ?: ""
        )
    }

    private fun getCommerceViewParams(mediaStub: MediaStub): GridBoxViewParams {
        return GridBoxViewParams(
            mediaStub.title ?: "",
            mediaStub.img,
            null,
            mediaStub.branding?.text ?: ""
        )
    }

    private fun setIcon(iconResource: Int?) {
        if (iconResource != null) {
            with(binding.gridBoxIconIv) {
                setImageResource(iconResource)
            }
            // Visibility is set in both branches because holders are recycled: a cell that showed
            // an icon must hide it when rebound to a commerce item.
            binding.gridBoxIconFrameLayout.setVisible(true)
        } else {
            binding.gridBoxIconFrameLayout.setVisible(false)
        }
    }

    companion object {
        @JvmStatic
        fun create(
            parent: ViewGroup,
            itemWidth: Int,
            onClick: (GridBoxType, MediaStub) -> Unit
        ): GridBoxItemViewHolder {
            val binding =
                GridBoxItemBinding.inflate(LayoutInflater.from(parent.context), parent, false)
            return GridBoxItemViewHolder(binding, itemWidth, onClick)
        }
    }
}
