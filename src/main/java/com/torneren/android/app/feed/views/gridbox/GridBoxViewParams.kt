package com.torneren.android.app.feed.views.gridbox

import com.elnefen.magnumapi.network.model.content.support.ImageStub

/** What one grid box cell shows. */
data class GridBoxViewParams(
    val titleText: String,
    val imageStub: ImageStub?,
    val iconResource: Int?,
    val brandingText: String
)
