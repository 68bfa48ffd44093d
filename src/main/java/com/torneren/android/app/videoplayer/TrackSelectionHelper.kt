/*
 * Wraps a DefaultTrackSelector to find, select and toggle caption tracks on an ExoPlayer. The text
 * renderer is located by player renderer type. A caption track is chosen by a selection override,
 * and captions are turned on or off with the renderer-disabled flag. The two settings are
 * independent: setting a track does not enable the renderer and enabling does not pick a track,
 * while isCaptionsEnabled needs both. Before tracks are mapped, currentMappedTrackInfo is null, so
 * lookups give -1 or null.
 */
package com.torneren.android.app.videoplayer

import androidx.media3.common.C
import androidx.media3.common.Format
import androidx.media3.exoplayer.ExoPlayer
import androidx.media3.exoplayer.source.TrackGroupArray
import androidx.media3.exoplayer.trackselection.DefaultTrackSelector

class TrackSelectionHelper(private val selector: DefaultTrackSelector) {

    /**
     * The TrackGroupArray is kept because the selector keys overrides by renderer index and group
     * array.
     */
    class TrackInfo(
            var rendererIndex: Int,
            var groupIndex: Int,
            var trackIndex: Int,
            var format: Format,
            var trackGroups: TrackGroupArray
    )

    /**
     * Returns the first renderer whose type matches, checking indices below the mapped renderer
     * count. It returns -1 when the player or mapped info is null or nothing matches.
     */
    private fun getRendererIndexByType( player: ExoPlayer?, type: Int ): Int {
        val mappedTrackInfo = selector.currentMappedTrackInfo
        if (player == null || mappedTrackInfo == null) {
            return -1
        }

        val rendererCount = mappedTrackInfo.rendererCount
        for (i in 0 until rendererCount) {
            if (type == player.getRendererType(i)) {
                return i
            }
        }
        return -1
    }

    private fun getTextRendererIndex(player: ExoPlayer?): Int {
        return getRendererIndexByType( player, C.TRACK_TYPE_TEXT )
    }

    fun getEnglishCaptions(player: ExoPlayer): TrackInfo? {
        val mappedTrackInfo = selector.currentMappedTrackInfo
        val textRendererIndex = getTextRendererIndex(player)
        var fallback: TrackInfo? = null
        if (textRendererIndex >= 0 && mappedTrackInfo != null && textRendererIndex < mappedTrackInfo.rendererCount) {
            val trackGroups = mappedTrackInfo.getTrackGroups(textRendererIndex)
            for (i in 0 until trackGroups.length) {
                val trackGroup = trackGroups[i]
                for (j in 0 until trackGroup.length) {
                    val format = trackGroup.getFormat(j)
                    // Only fully handled tracks count. The language must equal "en" ignoring case,
                    // so a track tagged "en-US" falls to the fallback path.
                    if (mappedTrackInfo.getTrackSupport(textRendererIndex, i, j) == C.FORMAT_HANDLED) {
                        if ("en".equals(format.language, ignoreCase = true)) {
                            // English has priority, return it.
                            return TrackInfo(textRendererIndex, i, j, format, trackGroups)
                        } else {
                            // If we cannot find any track in English, fallback to the first available language
                            if (fallback == null) {
                                // The fallback is the first handled non-English track in
                                // group-then-track order, and it is returned only if no English
                                // track exists.
                                fallback = TrackInfo(textRendererIndex, i, j, format, trackGroups)
                            }
                        }
                    }
                }
            }
        }
        return fallback
    }

    fun isCaptionsEnabled(player: ExoPlayer): Boolean {
        val textRendererIndex = getTextRendererIndex(player)
        if (selector.parameters.getRendererDisabled(textRendererIndex)) {
            return false
        }
        val trackInfo = getEnglishCaptions(player) ?: return false
        // This checks only that some override exists for that group array, not that it points at
        // the English or fallback track.
        return selector.parameters.hasSelectionOverride(
            textRendererIndex,
            trackInfo.trackGroups
        )
    }

    @JvmOverloads
    fun setClosedCaptionsTrack(
        player: ExoPlayer,
        trackInfo: TrackInfo?= getEnglishCaptions(player)
    ) {
        // With no usable track, the text overrides are cleared and the disabled flag is left as it
        // was.
        if (trackInfo == null) {
            val textRendererIndex = getTextRendererIndex(player)
            selector.withParams {
                // clear the text renderer's selection overrides
                clearSelectionOverrides(textRendererIndex)
            }
            // setRendererDisabled() is not called here
            return
        }

        // Targets a single track: group index and track index within that group.
        val selectionOverride = DefaultTrackSelector.SelectionOverride(
            trackInfo.groupIndex,
            trackInfo.trackIndex
        )
        selector.withParams {
            setSelectionOverride(
                trackInfo.rendererIndex,
                trackInfo.trackGroups,
                selectionOverride
            )
        }
    }

    fun setClosedCaptionsState(
        player: ExoPlayer,
        enable: Boolean
    ) {
        val textRendererIndex = getTextRendererIndex(player)
        selector.withParams {
            // Passing false disables the text renderer; passing true re-enables it.
            setRendererDisabled(
                textRendererIndex,
                enable.not()
            )
        }
    }

    /**
     * Does a read-modify-write on the selector's parameters, so settings not touched by the block
     * are kept. Each call applies the new parameters, which can trigger track reselection.
     */
    private fun DefaultTrackSelector.withParams(
        block: DefaultTrackSelector.Parameters.Builder.() -> Unit
    ) {
        val params = buildUponParameters()
        block(params)
        setParameters(params)
    }
}
