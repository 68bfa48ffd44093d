/*
 * Defines one sealed exception hierarchy for failures of the Elements API calls. Each subclass
 * carries a log tag plus either a nullable console message string, an underlying exception, or
 * nothing. Callers construct a subclass with the tag of the calling component. The base class then
 * maps the concrete subclass to a numeric code and to readable text through two exhaustive when
 * expressions. Reading message also writes that text to Logger at ERROR level under the stored
 * tag, so logging happens on each read, not at construction.
 */
package com.quadator.connatixplayersdk.external.exceptions

import player.internal.LogLevel
import player.internal.Logger

/**
 * Exception() is called with no arguments, so Throwable holds no message or cause of its own.
 * Message is overridden below, and any wrapped exception lives only in the subclass property,
 * which leaves cause null. logTag is private and is read only by the message getter. Because the
 * class is sealed, both when expressions must list every subclass; adding a subclass without a
 * branch in each is a compile error.
 */
public sealed class ElementsAPIException(private val logTag: String) : Exception() {

    /**
     * Codes are fixed per subclass and recomputed on each read, with no logging. They do not form
     * a dense range: 818 to 820 and 845 to 854 are not returned, so 817 is followed by 821 and 844
     * by 855. A code therefore cannot be derived from a subclass's position in this list, and a
     * new subclass needs a value no branch already returns.
     */
    public val code: Int
        get() = when (this) {
            is GetVideoDetailsJSError -> 800
            is GetVideoDetailsDecodeError -> 801
            is GetVideoCurrentPositionJSError -> 802
            is GetVideoCurrentPositionCastError -> 803
            is GetVideoDurationJSError -> 804
            is GetVideoDurationCastError -> 805
            is GetVideoIndexJSError -> 806
            is GetVideoIndexCastError -> 807
            is SetVideoIndexJSError -> 808
            is SetAutoQualityJSError -> 809
            is ToggleFullscreenJSError -> 810
            is ToggleSubtitlesJSError -> 811
            is GetSubtitlesJSError -> 812
            is GetSubtitlesDecodeError -> 813
            is SetSubtitleJSError -> 814
            is GetAvailableQualitiesJSError -> 815
            is GetAvailableQualitiesDecodeError -> 816
            is GetAvailableQualitiesCastError -> 817
            is GetPlayerTypeJSError -> 821
            is GetPlayerTypeCastError -> 822
            is GetPlaylistIdJSError -> 823
            is GetPlaylistIdCastError -> 824
            is GetPlaylistDetailsJSError -> 825
            is GetPlaylistDetailsDecodeError -> 826
            is GetPlaylistDetailsSerializationError -> 827
            is SetPlaylistDetailsJSError -> 828
            is SetPlaylistDetailsEncodingError -> 829
            is SetPlaylistDetailsUTF8StringError -> 830
            is GetAllMetadataJSError -> 831
            is GetAllMetadataDecodeError -> 832
            is GetAllMetadataSerializationError -> 833
            is SetVideoPositionJSError -> 834
            is GetApiConfigJSError -> 835
            is GetApiConfigDecodeError -> 836
            is GetApiConfigSerializationError -> 837
            is TrackCustomClickJSError -> 838
            is LoadExternalMediaJSError -> 839
            is LoadExternalMediaEncodingError -> 840
            is LoadExternalMediaUTF8StringError -> 841
            is SetSizeJSError -> 842
            is GetSizeJSError -> 843
            is GetSizeDecodeError -> 844
            is GetSizeSerializationError -> 855
            is ToggleFullscreenButtonJSError -> 856
            is PrevVideoJSError -> 857
            is NextVideoJSError -> 858
            is DisableAdsInBackgroundJSError -> 859
            is EnableAdsInBackgroundJSError -> 860
            is UpdateJsQueryTargetingJSError -> 861
            is UpdateJsQueryTargetingJSONObjectError -> 862
            is UpdateJsQueryTargetingJSONStringError -> 863
            is RemoveJsQueryTargetingJSError -> 864
            is UpdateDynamicCuePointsJSError -> 865
        }

    /**
     * Builds the text from a fixed prefix plus the subclass's consoleMessage or exception. String
     * plus a nullable value appends its string form, so a null consoleMessage yields, for example,
     * "Error setting video index: null". An exception is appended through its toString, typically
     * the class name followed by its message. The five subclasses that take only a log tag return
     * fixed text.
     */
    override val message: String
        get() = when (this) {
            is GetVideoDetailsJSError -> "Error getting the video details: " + consoleMessage
            is GetVideoDetailsDecodeError -> "Error getting the video details: " + exception
            is GetVideoCurrentPositionJSError -> "Error getting the current video timestamp: " + consoleMessage + ")"
            is GetVideoCurrentPositionCastError -> "Error getting the current video timestamp: " + exception
            is GetVideoDurationJSError -> "Error getting the current video duration: " + consoleMessage
            is GetVideoDurationCastError -> "Error getting the current video duration: " + exception
            is GetVideoIndexJSError -> "Error getting current video index: " + consoleMessage
            is GetVideoIndexCastError -> "Error getting current video index: " + exception
            is SetVideoIndexJSError -> "Error setting video index: " + consoleMessage
            is SetAutoQualityJSError -> "Error setting video quality to Auto: " + consoleMessage
            is ToggleFullscreenJSError -> "Error toggling fullscreen state: " + consoleMessage
            is ToggleSubtitlesJSError -> "Error toggling subtitles visibility to $shouldShow): " + consoleMessage
            is GetSubtitlesJSError -> "Error getting subtitles: " + consoleMessage
            is GetSubtitlesDecodeError -> "Error decoding to List<Track> object: " + exception
            is SetSubtitleJSError -> "Error setting subtitle: " + consoleMessage
            is GetAvailableQualitiesJSError -> "Error getting the current video available qualities: " + consoleMessage
            is GetAvailableQualitiesDecodeError -> "Error decoding to List<Int> object: " + exception
            is GetAvailableQualitiesCastError -> "Error getting the current video available qualities: " + exception
            is GetPlayerTypeJSError -> "Error getting player type: " + consoleMessage
            is GetPlayerTypeCastError -> "Error getting the current player type. Could not cast JavaScript result to Int"
            is GetPlaylistIdJSError -> "Error getting playlist ID: " + consoleMessage
            is GetPlaylistIdCastError -> "Error getting the current playlist ID. Could not cast JavaScript result to String"
            is GetPlaylistDetailsJSError -> "Error getting playlist details: " + consoleMessage
            is GetPlaylistDetailsDecodeError -> "Error decoding to PlaylistDetails object: " + exception
            is GetPlaylistDetailsSerializationError -> "Error creating data from JSON object: " + exception
            is SetPlaylistDetailsJSError -> "Error setting playlist details: " + consoleMessage
            is SetPlaylistDetailsEncodingError -> "Error encoding PlaylistMetadata: " + exception
            is SetPlaylistDetailsUTF8StringError -> "Could not create UTF-8 String from PlaylistMetadata data"
            is GetAllMetadataJSError -> "Error getting the all video metadata from JavaScript: " + consoleMessage
            is GetAllMetadataDecodeError -> "Error decoding to [VideoDetails] object: " + exception
            is GetAllMetadataSerializationError -> "Error creating data from JSON object: " + exception
            is SetVideoPositionJSError -> "Error setting video position: " + consoleMessage
            is GetApiConfigJSError -> "Error getting API config from JavaScript: " + consoleMessage
            is GetApiConfigDecodeError -> "Error decoding to ElementsConfig object: " + exception
            is GetApiConfigSerializationError -> "Error creating data from JSON object: " + exception
            is TrackCustomClickJSError -> "Error tracking custom media click: " + consoleMessage
            is LoadExternalMediaJSError -> "Error setting external media: " + consoleMessage
            is LoadExternalMediaEncodingError -> "Error encoding ExternalMedia: " + exception
            is LoadExternalMediaUTF8StringError -> "Could not create UTF-8 String from ExternalMedia data"
            is SetSizeJSError -> "Could not set size: " + consoleMessage
            is GetSizeJSError -> "Error getting the current player size: " + consoleMessage
            is GetSizeDecodeError -> "Error decoding to PlayerSize object: " + exception
            is GetSizeSerializationError -> "Error creating data from JSON object: " + exception
            is ToggleFullscreenButtonJSError -> "Error toggling fullscreen button: " + consoleMessage
            is PrevVideoJSError -> "Error going to previous video: " + consoleMessage
            is NextVideoJSError -> "Error going to next video: " + consoleMessage
            is DisableAdsInBackgroundJSError -> "Error disabling ads in background: " + consoleMessage
            is EnableAdsInBackgroundJSError -> "Error enabling ads in background: " + consoleMessage
            is UpdateJsQueryTargetingJSError -> "Error setting jsQueryTargeting to $macros: " + consoleMessage + ')'
            is UpdateJsQueryTargetingJSONObjectError -> "Error casting jsQueryTargeting to JSON: " + exception
            is UpdateJsQueryTargetingJSONStringError -> "Error casting jsQueryTargeting to JSON String"
            is RemoveJsQueryTargetingJSError -> "Could not remove keys from JS query targeting: " + consoleMessage
            is UpdateDynamicCuePointsJSError -> "Error updating dynamic cue points: " + consoleMessage
        }.also {
            // Runs on every read of message, not once per instance. Each access writes another
            // ERROR entry under logTag, including the one Throwable.toString makes through
            // getLocalizedMessage when the exception is printed. The text is returned unchanged
            // after logging.
            Logger.log(logLevel = LogLevel.ERROR, tag = logTag, message = it)
        }

    /**
     * Code 800. It shares its message prefix with GetVideoDetailsDecodeError (801), so only the
     * code tells which step failed.
     */
    public class GetVideoDetailsJSError(logTag: String, public val consoleMessage: String?) :
        ElementsAPIException(logTag)


    /**
     * Code 801; holds the exception raised while decoding, exposed as a public property for
     * callers to inspect.
     */
    public class GetVideoDetailsDecodeError(logTag: String, public val exception: Exception) :
        ElementsAPIException(logTag)


    /**
     * Code 802; shares its prefix with GetVideoCurrentPositionCastError (803), which carries the
     * cast failure instead of console text.
     */
    public class GetVideoCurrentPositionJSError(logTag: String, public val consoleMessage: String?) :
        ElementsAPIException(logTag)


    public class GetVideoCurrentPositionCastError(logTag: String, public val exception: Exception) :
        ElementsAPIException(logTag)


    public class GetVideoDurationJSError(logTag: String, public val consoleMessage: String?) :
        ElementsAPIException(logTag)


    public class GetVideoDurationCastError(logTag: String, public val exception: Exception) :
        ElementsAPIException(logTag)


    /**
     * Code 806. Its sibling GetVideoIndexCastError (807) is the only cast variant whose exception
     * is nullable, so that message may end in "null".
     */
    public class GetVideoIndexJSError(logTag: String, public val consoleMessage: String?) :
        ElementsAPIException(logTag)


    // NOTE: exception should be Nullable for this one
    public class GetVideoIndexCastError(logTag: String, public val exception: Exception?) :
        ElementsAPIException(logTag)


    /**
     * Code 808; the requested index is not stored, only the console text.
     */
    public class SetVideoIndexJSError(logTag: String, public val consoleMessage: String?) :
        ElementsAPIException(logTag)


    public class SetAutoQualityJSError(logTag: String, public val consoleMessage: String?) :
        ElementsAPIException(logTag)


    public class ToggleFullscreenJSError(logTag: String, public val consoleMessage: String?) :
        ElementsAPIException(logTag)


    /**
     * Code 811; shouldShow records the requested visibility and is written into the message as
     * true or false.
     */
    public class ToggleSubtitlesJSError(
        logTag: String,
        public val shouldShow: Boolean,
        public val consoleMessage: String?
    ) : ElementsAPIException(logTag)


    public class GetSubtitlesJSError(logTag: String, public val consoleMessage: String?) :
        ElementsAPIException(logTag)


    /**
     * Code 813; the message names List<Track> as the decode target and does not reuse the
     * subtitles prefix.
     */
    public class GetSubtitlesDecodeError(logTag: String, public val exception: Exception) :
        ElementsAPIException(logTag)


    public class SetSubtitleJSError(logTag: String, public val consoleMessage: String?) :
        ElementsAPIException(logTag)


    public class GetAvailableQualitiesJSError(logTag: String, public val consoleMessage: String?) :
        ElementsAPIException(logTag)


    /**
     * Code 816; it has the same exception payload as 817 below but uses a decode-specific prefix
     * naming List<Int>.
     */
    public class GetAvailableQualitiesDecodeError(logTag: String, public val exception: Exception) :
        ElementsAPIException(logTag)


    public class GetAvailableQualitiesCastError(logTag: String, public val exception: Exception) :
        ElementsAPIException(logTag)


    public class GetPlayerTypeJSError(logTag: String, public val consoleMessage: String?) :
        ElementsAPIException(logTag)


    /**
     * Code 821; it takes no payload, so the message is fixed text about casting the JavaScript
     * result to Int.
     */
    public class GetPlayerTypeCastError(logTag: String) :
        ElementsAPIException(logTag)


    public class GetPlaylistIdJSError(logTag: String, public val consoleMessage: String?) :
        ElementsAPIException(logTag)


    /**
     * Code 824; like GetPlayerTypeCastError it carries only the tag, with fixed text mentioning
     * String.
     */
    public class GetPlaylistIdCastError(logTag: String) :
        ElementsAPIException(logTag)


    public class GetPlaylistDetailsJSError(logTag: String, public val consoleMessage: String?) :
        ElementsAPIException(logTag)


    public class GetPlaylistDetailsDecodeError(logTag: String, public val exception: Exception) :
        ElementsAPIException(logTag)


    /**
     * Code 827. Its message begins "Error creating data from JSON object", the same text used by
     * 833, 837 and 855, so the code is what distinguishes them.
     */
    public class GetPlaylistDetailsSerializationError(logTag: String, public val exception: Exception) :
        ElementsAPIException(logTag)


    public class SetPlaylistDetailsJSError(logTag: String, public val consoleMessage: String?) :
        ElementsAPIException(logTag)


    public class SetPlaylistDetailsEncodingError(logTag: String, public val exception: Exception) :
        ElementsAPIException(logTag)


    /**
     * Code 830; fixed text and no payload. LoadExternalMediaUTF8StringError (841) follows the same
     * pattern.
     */
    public class SetPlaylistDetailsUTF8StringError(logTag: String) :
        ElementsAPIException(logTag)


    public class GetAllMetadataJSError(logTag: String, public val consoleMessage: String?) :
        ElementsAPIException(logTag)


    public class GetAllMetadataDecodeError(logTag: String, public val exception: Exception) :
        ElementsAPIException(logTag)


    public class GetAllMetadataSerializationError(logTag: String, public val exception: Exception) :
        ElementsAPIException(logTag)


    public class SetVideoPositionJSError(logTag: String, public val consoleMessage: String?) :
        ElementsAPIException(logTag)


    public class GetApiConfigJSError(logTag: String, public val consoleMessage: String?) :
        ElementsAPIException(logTag)


    /**
     * Code 836; the message names ElementsConfig as the decode target.
     */
    public class GetApiConfigDecodeError(logTag: String, public val exception: Exception) :
        ElementsAPIException(logTag)


    public class GetApiConfigSerializationError(logTag: String, public val exception: Exception) :
        ElementsAPIException(logTag)


    public class TrackCustomClickJSError(logTag: String, public val consoleMessage: String?) :
        ElementsAPIException(logTag)


    /**
     * Code 839, the first of three LoadExternalMedia variants (839 to 841) covering the call, the
     * encoding and the UTF-8 conversion.
     */
    public class LoadExternalMediaJSError(logTag: String, public val consoleMessage: String?) :
        ElementsAPIException(logTag)


    public class LoadExternalMediaEncodingError(logTag: String, public val exception: Exception) :
        ElementsAPIException(logTag)


    public class LoadExternalMediaUTF8StringError(logTag: String) :
        ElementsAPIException(logTag)


    public class SetSizeJSError(logTag: String, public val consoleMessage: String?) :
        ElementsAPIException(logTag)


    /**
     * Code 843; the GetSize variants run 843, 844, then 855.
     */
    public class GetSizeJSError(logTag: String, public val consoleMessage: String?) :
        ElementsAPIException(logTag)


    public class GetSizeDecodeError(logTag: String, public val exception: Exception) :
        ElementsAPIException(logTag)


    public class GetSizeSerializationError(logTag: String, public val exception: Exception) :
        ElementsAPIException(logTag)


    /**
     * Code 856; it is distinct from ToggleFullscreenJSError (810), which has its own code and
     * prefix.
     */
    public class ToggleFullscreenButtonJSError(logTag: String, public val consoleMessage: String?) :
        ElementsAPIException(logTag)


    public class PrevVideoJSError(logTag: String, public val consoleMessage: String?) :
        ElementsAPIException(logTag)


    public class NextVideoJSError(logTag: String, public val consoleMessage: String?) :
        ElementsAPIException(logTag)


    /**
     * Code 859; it is paired with EnableAdsInBackgroundJSError (860), and both carry only console
     * text.
     */
    public class DisableAdsInBackgroundJSError(logTag: String, public val consoleMessage: String?) :
        ElementsAPIException(logTag)


    public class EnableAdsInBackgroundJSError(logTag: String, public val consoleMessage: String?) :
        ElementsAPIException(logTag)


    /**
     * Code 861. Macros is non-null and is interpolated into the message, so macros "a=1" yields a
     * message starting "Error setting jsQueryTargeting to a=1: " followed by the console text.
     */
    public class UpdateJsQueryTargetingJSError(logTag: String, public val macros: String, public val consoleMessage: String?) :
        ElementsAPIException(logTag)


    /**
     * Code 862; carries the exception raised while building the JSON object.
     */
    public class UpdateJsQueryTargetingJSONObjectError(logTag: String, public val exception: Exception) :
        ElementsAPIException(logTag)


    /**
     * Code 863; no payload, so the message is fixed text.
     */
    public class UpdateJsQueryTargetingJSONStringError(logTag: String) :
        ElementsAPIException(logTag)


    /**
     * Code 864; the message says keys could not be removed, but the keys themselves are not
     * stored.
     */
    public class RemoveJsQueryTargetingJSError(logTag: String, public val consoleMessage: String?) :
        ElementsAPIException(logTag)


    /**
     * Code 865, the highest returned. A new subclass must be declared here and added to both when
     * expressions.
     */
    public class UpdateDynamicCuePointsJSError(logTag: String, public val consoleMessage: String?) :
        ElementsAPIException(logTag)


}
