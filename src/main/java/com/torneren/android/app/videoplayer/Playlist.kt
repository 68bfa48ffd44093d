package com.torneren.android.app.videoplayer

/** The items the player plays in turn, and the preroll ad tag played before them (null: no preroll). */
data class Playlist(
    val items: List<PlaylistItem>,
    val prerollTag: String?
)
