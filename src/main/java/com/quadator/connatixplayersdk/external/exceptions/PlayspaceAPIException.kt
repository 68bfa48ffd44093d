/*
 * Describes failures from calls into a JavaScript-backed story player API as a closed set of error
 * types. Each subtype carries either a nullable console message from the script side or a caught
 * Exception, and a log tag. Reading message builds text from the subtype's fields and writes it to
 * DebugLog at ERROR level. getCode maps each subtype to a fixed numeric code, so adding a subtype
 * means adding a branch to both `when` expressions.
 */
package com.quadator.connatixplayersdk.external.exceptions

import player.internal.DebugLog
import player.internal.LogLevel

/**
 * The log tag is used only when message is read, to label the DebugLog entry.
 */
sealed class PlayspaceAPIException(private val logTag: String) : Exception() {
    /**
     * The base Exception() gets no message, so this getter supplies it and rebuilds it on each
     * access.
     */
    override val message: String
        get() {
            // There is no else branch, so the compiler requires every sealed subtype to appear
            // here. A null consoleMessage is rendered as the text "null", for example "Error
            // getting story position: null".
            val errorMessage = when (this) {
                is SetStoryPositionJSError -> "Error setting story position: $consoleMessage"
                is GetStoryPositionJSError -> "Error getting story position: $consoleMessage"
                is GetStoryPositionCastError -> "Error getting story position: $exception"
                is GetStoryIdJSError -> "Error getting current story ID: $consoleMessage"
                is GetStoryTimelineJSError -> "Error getting story timeline: $consoleMessage"
                is GetStoryTimelineDecodeError -> "Error decoding to List<Int> object: $exception"
                is SetLayoutJSError -> "Error setting story player layout: $consoleMessage"
                is GetLayoutJSError -> "Error getting story player layout: $consoleMessage"
                is GetLayoutCastError -> "Error getting story player layout: $exception"
                is SetCtaLabelJSError -> "Error updating Call to Action button of slide $slideIndex to \"$label\": $consoleMessage"
                is GetStoryMetadataJSError -> "Error getting story metadata: $consoleMessage"
                is GetStoryMetadataDecodeError -> "Error decoding to List<StoryMetadata> object: $exception"
                is GetApiConfigJSError -> "Error getting API config from JavaScript: $consoleMessage"
                is GetApiConfigDecodeError -> "Error decoding to PlayspaceConfig object: $exception"
                is GetApiConfigSerializationError -> "Error creating data from JSON object: $exception"
            }

            // Logging happens inside the getter, so each read of message writes another log entry,
            // including reads made by toString or by a logger.
            DebugLog.log(LogLevel.ERROR, logTag, errorMessage)

            // The same string that was logged is returned, so the log line and the exception text
            // match.
            return errorMessage
        }

    /**
     * The JSError subtypes keep only the optional console text reported by the script side.
     */
    class SetStoryPositionJSError(logTag: String, val consoleMessage: String?) : PlayspaceAPIException(logTag)
    class GetStoryPositionJSError(logTag: String, val consoleMessage: String?) : PlayspaceAPIException(logTag)
    /**
     * The wrapped exception is stored as a field and shown in the message through its toString. It
     * is not passed to Exception() as the cause.
     */
    class GetStoryPositionCastError(logTag: String, val exception: Exception) : PlayspaceAPIException(logTag)
    class GetStoryIdJSError(logTag: String, val consoleMessage: String?) : PlayspaceAPIException(logTag)
    class GetStoryTimelineJSError(logTag: String, val consoleMessage: String?) : PlayspaceAPIException(logTag)
    class GetStoryTimelineDecodeError(logTag: String, val exception: Exception) : PlayspaceAPIException(logTag)
    class SetLayoutJSError(logTag: String, val consoleMessage: String?) : PlayspaceAPIException(logTag)
    class GetLayoutJSError(logTag: String, val consoleMessage: String?) : PlayspaceAPIException(logTag)
    class GetLayoutCastError(logTag: String, val exception: Exception) : PlayspaceAPIException(logTag)
    /**
     * For example, slideIndex 2 and label Buy produce the text: Error updating Call to Action
     * button of slide 2 to "Buy", followed by the console text.
     */
    class SetCtaLabelJSError(logTag: String, val slideIndex: Int, val label: String, val consoleMessage: String?) : PlayspaceAPIException(logTag)
    class GetStoryMetadataJSError(logTag: String, val consoleMessage: String?) : PlayspaceAPIException(logTag)
    class GetStoryMetadataDecodeError(logTag: String, val exception: Exception) : PlayspaceAPIException(logTag)
    class GetApiConfigJSError(logTag: String, val consoleMessage: String?) : PlayspaceAPIException(logTag)
    class GetApiConfigDecodeError(logTag: String, val exception: Exception) : PlayspaceAPIException(logTag)
    class GetApiConfigSerializationError(logTag: String, val exception: Exception) : PlayspaceAPIException(logTag)

    /**
     * @return Error code
     * */
    fun getCode() =
        when (this) {
            is SetStoryPositionJSError -> 700
            is GetStoryPositionJSError -> 701
            is GetStoryPositionCastError -> 702
            is GetStoryIdJSError -> 703
            is GetStoryTimelineJSError -> 704
            is GetStoryTimelineDecodeError -> 705
            is SetLayoutJSError -> 706
            is GetLayoutJSError -> 707
            is GetLayoutCastError -> 708
            is SetCtaLabelJSError -> 709
            is GetStoryMetadataJSError -> 710
            is GetStoryMetadataDecodeError -> 711
            is GetApiConfigJSError -> 715
            is GetApiConfigDecodeError -> 716
            is GetApiConfigSerializationError -> 717
        }
}
