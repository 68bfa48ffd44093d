/*
 * Carries what the PlayWithDAI path needs: preroll tag, item, asset ID, ad parameters, optional
 * network code.
 */
package com.torneren.android.feature_nowcast.ui

import com.torneren.android.app.videoplayer.PlaylistItem

data class DaiInputParams(
    val prerollTag: String,
    val playlistItem: PlaylistItem,
    val daiAssetId: String,
    val adTagParams: Map<String, String>,
    val networkCode: String?
)
