/*
 * Chooses an HLS or progressive media source from the content type inferred from each item's URI,
 * and both kinds share one data source factory. The DRM and load-error setters ignore their
 * arguments and return this, so builder-style chains still compile but have no effect on the
 * sources created.
 */
package com.torneren.android.app.videoplayer

import androidx.annotation.OptIn
import androidx.media3.common.C
import androidx.media3.common.MediaItem
import androidx.media3.common.util.UnstableApi
import androidx.media3.common.util.Util
import androidx.media3.datasource.DataSource
import androidx.media3.exoplayer.drm.DrmSessionManagerProvider
import androidx.media3.exoplayer.hls.HlsMediaSource
import androidx.media3.exoplayer.source.MediaSource
import androidx.media3.exoplayer.source.ProgressiveMediaSource
import androidx.media3.exoplayer.upstream.LoadErrorHandlingPolicy

class CustomMediaSourceFactory(private val mediaDataSourceFactory: DataSource.Factory) :
    MediaSource.Factory {
    override fun setDrmSessionManagerProvider(drmSessionManagerProvider: DrmSessionManagerProvider): MediaSource.Factory =
        this

    override fun setLoadErrorHandlingPolicy(loadErrorHandlingPolicy: LoadErrorHandlingPolicy): MediaSource.Factory =
        this

    /**
     * Lists exactly the two types that createMediaSource accepts; any other inferred type reaches
     * the throwing branch.
     */
    override fun getSupportedTypes(): IntArray =
        intArrayOf(C.CONTENT_TYPE_HLS, C.CONTENT_TYPE_OTHER)

    @OptIn(UnstableApi::class)
    override fun createMediaSource(mediaItem: MediaItem): MediaSource {
        // An item without a localConfiguration has no URI to inspect, so it fails at once.
        // Otherwise the type comes from the URI, so a path ending in .m3u8 selects HLS.
        return when (val type: Int = (mediaItem.localConfiguration ?: throw Exception("Null localConfiguration")).let {
            Util.inferContentType(it.uri)
        }) {
            C.CONTENT_TYPE_HLS -> {
                // With chunkless preparation off, the HLS source loads media chunks while
                // preparing rather than relying on the playlist alone.
                HlsMediaSource.Factory(mediaDataSourceFactory)
                    .setAllowChunklessPreparation(false)
                    .createMediaSource(mediaItem)
            }

            C.CONTENT_TYPE_OTHER -> {
                ProgressiveMediaSource.Factory(mediaDataSourceFactory)
                    .createMediaSource(mediaItem)
            }

            else -> {
                // DASH, SmoothStreaming and RTSP URIs end up here.
                throw IllegalStateException("Unsupported type: $type")
            }
        }
    }
}
