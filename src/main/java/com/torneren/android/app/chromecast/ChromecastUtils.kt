/*
 * Helpers for casting video: they check whether the cast framework can start, find the connected
 * session's media client, compare the playing content with a URL, open the expanded controls
 * screen and build MediaInfo objects. Both builders share the metadata helper, which fills in a
 * default title and subtitle. The on-demand builder also sets a content type and an ads request.
 * The support and playing checks catch and log failures instead of throwing them.
 */
package com.torneren.android.app.chromecast

import android.content.Context
import android.content.Intent
import com.google.android.gms.cast.MediaInfo
import com.google.android.gms.cast.MediaMetadata
import com.google.android.gms.cast.VastAdsRequest
import com.google.android.gms.cast.framework.CastContext
import com.google.android.gms.cast.framework.media.RemoteMediaClient
import com.elnefen.magnumapi.network.model.content.support.VideoFlavor
import com.torneren.android.app.utils.kotlinextensions.LOG_TAG
import org.json.JSONObject
import timber.log.Timber

object ChromecastUtils {

    fun deviceSupportsChromecast(context: Context?): Boolean {
        // Getting the shared cast context throws when the framework can't load, so any exception
        // means no support and is logged as a warning. A null context also fails here through the
        // !! check.
        return try {
            CastContext.getSharedInstance(context!!)
            true
        } catch (e: Exception) {
            Timber.tag(LOG_TAG)
            Timber.w(e, "Device does not support chromecast. Check if your Google Play Services is updated.")
            false
        }
    }

    /**
     * Returns the current session's media client only while that session is connected. It returns
     * null if there is no session, no client, or the session is disconnected. Unlike the check
     * below, it doesn't catch errors from getSharedInstance.
     */
    fun getRemoteMediaClient(context: Context): RemoteMediaClient? {
        return CastContext.getSharedInstance(context)
            ?.sessionManager
            ?.currentCastSession
            ?.run {
                remoteMediaClient?.takeIf { isConnected }
            }
    }

    fun isMediaAlreadyPlayingOnCast(context: Context?, mediaUrl: String): Boolean {
        // The support check runs first, so getSharedInstance is reached only after it just worked.
        // Any later exception is logged with the URL and gives false.
        if (!deviceSupportsChromecast(context)) {
            return false
        }
        try {
            val mediaInfo = CastContext.getSharedInstance(context!!)
                ?.sessionManager
                ?.currentCastSession
                ?.run {
                    remoteMediaClient?.takeIf { isConnected }
                }
                ?.run { mediaInfo }
            // True only when the connected client's current media has a non-null content id equal
            // to the given URL. For example, with no connected session the chain yields null, so
            // the result is false.
            return mediaInfo?.contentId != null
                    && mediaInfo.contentId == mediaUrl
        } catch (e: Exception) {
            Timber.tag(LOG_TAG)
            Timber.e(e, "media url: $mediaUrl")
        }
        return false
    }

    fun launchPlayerActivity(context: Context) {
        // Uses a plain explicit intent with no extra flags or extras.
        val intent = Intent(context, ExpandedCastControlsActivity::class.java)
        context.startActivity(intent)
    }

    fun buildDefaultMediaInfo(
        title: String?, subtitle: String?, streamUrl: String?, adsTag: String?, videoType: String
    ): MediaInfo? {
        // A null or empty stream URL returns null before anything is built. Otherwise the URL
        // becomes the content id, and it is also stored as contentUrl in the custom data.
        if (streamUrl == null || streamUrl.isEmpty()) {
            return null
        }

        val request: VastAdsRequest = getVastAdsRequest(adsTag)

        val mediaMetaData: MediaMetadata = getMediaMetadata(title, subtitle)
        val contentType = getContentType(videoType)

        val toGetContentUrlCustomData = JSONObject()
        toGetContentUrlCustomData.put("contentUrl", streamUrl)

        return MediaInfo.Builder(streamUrl)
            .setStreamType(MediaInfo.STREAM_TYPE_BUFFERED)
            .setMetadata(mediaMetaData)
            .setContentType(contentType)
            .setVmapAdsRequest(request)
            .setCustomData(toGetContentUrlCustomData)
            .build()
    }

    /**
     * A null ads tag becomes an empty tag URL, so buildDefaultMediaInfo always attaches an ads
     * request.
     */
    private fun getVastAdsRequest(adsTag: String?): VastAdsRequest = VastAdsRequest
        .Builder()
        .setAdTagUrl(adsTag ?: "")
        .build()

    /**
     * Only the M3U8 flavor maps to the HLS MIME type. Every other value, whether MP4 or anything
     * unknown, is sent as video/mp4.
     */
    private fun getContentType(videoType: String) = if (videoType == VideoFlavor.FORMAT_M3U8) {
        "application/x-mpegURL"
    } else {
        "video/mp4"
    }

    /**
     * A null title falls back to "Video" and a null subtitle to an empty string. Empty values that
     * aren't null are kept as given.
     */
    private fun getMediaMetadata(title: String?, subtitle: String?) =
        MediaMetadata(MediaMetadata.MEDIA_TYPE_GENERIC)
            .apply {
                putString(MediaMetadata.KEY_TITLE, title ?: "Video")
                putString(MediaMetadata.KEY_SUBTITLE, subtitle ?: "")
            }

    fun buildLiveMediaInfo(title: String?, subtitle: String?, assetKey: String?): MediaInfo? {
        // Live streams are keyed by the asset key, which becomes the content id and is also stored
        // as assetKey in the custom data. Unlike the on-demand builder, this one sets no content
        // type and no ads request.
        if (assetKey == null || assetKey.isEmpty()) {
            return null
        }

        val mediaMetaData: MediaMetadata = getMediaMetadata(title, subtitle)

        val toGetContentUrlCustomData = JSONObject()
        toGetContentUrlCustomData.put("assetKey", assetKey)

        return MediaInfo.Builder(assetKey)
            .setStreamType(MediaInfo.STREAM_TYPE_LIVE)
            .setMetadata(mediaMetaData)
            .setCustomData(toGetContentUrlCustomData)
            .build()
    }

}
