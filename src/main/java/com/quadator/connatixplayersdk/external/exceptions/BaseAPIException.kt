/*
 * Defines a sealed set of exceptions for failed player API calls, where each subclass carries the
 * context of its failure: a nullable console message, a wrapped exception, the argument that was
 * being applied, or nothing. The message and code properties both switch on the concrete subclass.
 * Message builds readable text and, as a side effect, writes that text to the log under the
 * instance's tag. Code maps each subclass to a fixed number. Callers only need to construct a
 * subclass with a tag and its payload; nothing else must be set up first.
 */
package com.quadator.connatixplayersdk.external.exceptions

import player.internal.DebugLog
import player.internal.DebugLog as LogWriter

import android.util.Log

import player.internal.LogLevel
import player.internal.Logger

/**
 * The superclass is built with the no-argument Exception constructor, so getCause() stays null
 * even for subclasses that hold an exception field. Stack traces therefore print no "Caused by"
 * section, and the wrapped exception is reachable only through that field. logTag is used solely
 * as the tag when message logs its text.
 */
sealed class BaseAPIException(
    private val logTag: String,
) : Exception() {

    /**
     * The JS-error subclasses keep consoleMessage nullable, and string templates render null as
     * the literal word. For example, PlayJSError("T", null).message yields "Error setting the
     * player to \"play\" state: null".
     */
    class PlayJSError(
        logTag: String,
        val consoleMessage: String?,
    ) : BaseAPIException(logTag)

    class PauseJSError(
        logTag: String,
        val consoleMessage: String?,
    ) : BaseAPIException(logTag)

    class SetVolumeJSError(
        logTag: String,
        val volume: Float,
        val consoleMessage: String?,
    ) : BaseAPIException(logTag)

    class SetQualityJSError(
        logTag: String,
        val quality: Int,
        val consoleMessage: String?,
    ) : BaseAPIException(logTag)

    class GetQualityJSError(
        logTag: String,
        val consoleMessage: String?,
    ) : BaseAPIException(logTag)

    /**
     * Subclasses holding an exception insert it into the message through its toString(), which
     * gives the exception's class name followed by its own message, when that message is not null.
     */
    class GetQualityCastError(
        logTag: String,
        val exception: Exception,
    ) : BaseAPIException(logTag)

    /**
     * Subclasses with no payload have fixed message text, so every instance of one of them reads
     * the same apart from its log tag.
     */
    class GetQualityPlayspaceImageStoryError(
        logTag: String,
    ) : BaseAPIException(logTag)

    class DisableAdvertisingJSError(
        logTag: String,
        val consoleMessage: String?,
    ) : BaseAPIException(logTag)

    class EnableAdvertisingJSError(
        logTag: String,
        val consoleMessage: String?,
    ) : BaseAPIException(logTag)

    class SetMacrosJSError(
        logTag: String,
        val macros: String,
        val consoleMessage: String?,
    ) : BaseAPIException(logTag)

    class SetPreRollBreakJSError(
        logTag: String,
        val seconds: Int,
        val consoleMessage: String?,
    ) : BaseAPIException(logTag)

    class SetPostRollBreakJSError(
        logTag: String,
        val seconds: Int,
        val consoleMessage: String?,
    ) : BaseAPIException(logTag)

    class AddFriendlyObstructionError(
        logTag: String,
        val exception: Exception,
    ) : BaseAPIException(logTag)

    class RemoveFriendlyObstructionError(
        logTag: String,
        val exception: Exception,
    ) : BaseAPIException(logTag)

    class UpdateConnectionTypeJSError(
        logTag: String,
        val type: Int,
        val consoleMessage: String?,
    ) : BaseAPIException(logTag)

    class GetVolumeJSError(
        logTag: String,
        val consoleMessage: String?,
    ) : BaseAPIException(logTag)

    class GetVolumeCastError(
        logTag: String,
        val exception: Exception,
    ) : BaseAPIException(logTag)

    class GetSessionDataConfigJSError(
        logTag: String,
        val consoleMessage: String?,
    ) : BaseAPIException(logTag)

    class GetSessionDataConfigDecodeError(
        logTag: String,
        val exception: Exception,
    ) : BaseAPIException(logTag)

    class GetSessionDataConfigSerializationError(
        logTag: String,
        val exception: Exception,
    ) : BaseAPIException(logTag)

    class GetConnectionTypeJSError(
        logTag: String,
        val consoleMessage: String?,
    ) : BaseAPIException(logTag)

    class GetConnectionTypeCastError(
        logTag: String,
    ) : BaseAPIException(logTag)

    class IsViewableJSError(
        logTag: String,
        val consoleMessage: String?,
    ) : BaseAPIException(logTag)

    class IsViewableCastError(
        logTag: String,
    ) : BaseAPIException(logTag)

    class GetMacroValueJSError(
        logTag: String,
        val consoleMessage: String?,
    ) : BaseAPIException(logTag)

    class SetLineItemMetadataJSError(
        logTag: String,
        val consoleMessage: String?,
    ) : BaseAPIException(logTag)

    class SetLineItemMetadataEncodingError(
        logTag: String,
        val exception: Exception,
    ) : BaseAPIException(logTag)

    class SetLineItemMetadataUTF8StringError(
        logTag: String,
    ) : BaseAPIException(logTag)

    /**
     * The value is rebuilt on every read. Because this is a when expression over a sealed class,
     * it must cover every subclass, so adding a subclass fails to compile until it has a branch
     * here and in code. Kotlin's message override becomes getMessage(), and Throwable.toString()
     * reaches it through getLocalizedMessage(). As a result, printing the exception or logging its
     * stack trace also produces a log entry.
     */
    override val message: String
        get() = when (this) {
            is PlayJSError -> {
                "Error setting the player to \"play\" state: $consoleMessage"
            }
            is PauseJSError -> {
                "Error setting the player to \"pause\" state: $consoleMessage"
            }
            is SetVolumeJSError -> {
                "Error setting player volume to $volume: $consoleMessage"
            }
            is SetQualityJSError -> {
                "Error setting video quality to $quality: $consoleMessage"
            }
            is GetQualityJSError -> {
                "Error getting video quality: $consoleMessage"
            }
            is GetQualityCastError -> {
                "Error getting video quality: $exception"
            }
            is GetQualityPlayspaceImageStoryError -> {
                "Error getting video quality. Current Playspace story is of image type, not video"
            }
            is DisableAdvertisingJSError -> {
                "Error disabling advertising: $consoleMessage"
            }
            is EnableAdvertisingJSError -> {
                "Error enabling advertising: $consoleMessage"
            }
            is SetMacrosJSError -> {
                "Error setting custom macros to $macros: $consoleMessage"
            }
            is SetPreRollBreakJSError -> {
                "Error setting pre-roll break to $seconds seconds: $consoleMessage"
            }
            is SetPostRollBreakJSError -> {
                "Error setting pos-troll break to $seconds seconds: $consoleMessage"
            }
            is AddFriendlyObstructionError -> {
                "Error adding friendly obstruction: $exception"
            }
            is RemoveFriendlyObstructionError -> {
                "Error removing friendly obstruction: $exception"
            }
            is UpdateConnectionTypeJSError -> {
                "Error updating connection to $type type: $consoleMessage"
            }
            is GetVolumeJSError -> {
                "Error getting player volume: $consoleMessage"
            }
            is GetVolumeCastError -> {
                "Error getting player volume. " +
                    "Could not cast JavaScript result to Float"
            }
            is GetSessionDataConfigJSError -> {
                "Error getting session data config: $consoleMessage)"
            }
            is GetSessionDataConfigDecodeError -> {
                "Error decoding to SessionDataConfig object: $exception"
            }
            is GetSessionDataConfigSerializationError -> {
                "Error creating data from JSON object: $exception"
            }
            is GetConnectionTypeJSError -> {
                "Error getting connection type: $consoleMessage"
            }
            is GetConnectionTypeCastError -> {
                "Error getting connection type. " +
                    "Could not cast JavaScript result to ConnectionType"
            }
            is IsViewableJSError -> {
                "Error getting viewability: $consoleMessage"
            }
            is IsViewableCastError -> {
                "Error getting viewability. " +
                    "Could not cast JavaScript result to Bool"
            }
            is GetMacroValueJSError -> {
                "Error getting macro value: $consoleMessage"
            }
            is SetLineItemMetadataJSError -> {
                "Error setting line item metadata: $consoleMessage"
            }
            is SetLineItemMetadataEncodingError -> {
                "Error encoding LineItemMetadata: $exception"
            }
            is SetLineItemMetadataUTF8StringError -> {
                "Could not create UTF-8 String from LineItemMetadata data"
            }
        }.apply {
            // Every read of the message is also written to the log when logging is enabled
            val level = LogLevel.ERROR
            // With Logger disabled, only the string is built; apply returns that same string, so
            // the text a caller sees never depends on logging.
            if (Logger.isEnabled) {
                // The branch depends on the ordinal of LogLevel.ERROR, not on the subclass. An
                // ordinal outside 0 to 2 matches no branch, and nothing is logged.
                when (level.ordinal) {
                    // Android's warning-level log gets the level's label, a space, then the
                    // message, all under this exception's logTag.
                    0 -> Log.w(logTag, level.label() + " " + this)
                    // Each call receives a fresh StringBuilder, so no buffer is shared between
                    // reads or between exceptions.
                    1 -> DebugLog.write(level, StringBuilder(), ' ', this, logTag)
                    2 -> LogWriter.write(level, StringBuilder(), ' ', this, logTag)
                }
            }
        }

    /**
     * Codes run from 900 to 929 in declaration order, but 917 and 918 are not assigned, so the
     * GetSessionDataConfig group starts at 919. Unlike message, reading code has no logging side
     * effect.
     */
    val code: Int
        get() = when (this) {
            is PlayJSError -> { 900 }
            is PauseJSError -> { 901 }
            is SetVolumeJSError -> { 902 }
            is SetQualityJSError -> { 903 }
            is GetQualityJSError -> { 904 }
            is GetQualityCastError -> { 905 }
            is GetQualityPlayspaceImageStoryError -> { 906 }
            is DisableAdvertisingJSError -> { 907 }
            is EnableAdvertisingJSError -> { 908 }
            is SetMacrosJSError -> { 909 }
            is SetPreRollBreakJSError -> { 910 }
            is SetPostRollBreakJSError -> { 911 }
            is AddFriendlyObstructionError -> { 912 }
            is RemoveFriendlyObstructionError -> { 913 }
            is UpdateConnectionTypeJSError -> { 914 }
            is GetVolumeJSError -> { 915 }
            is GetVolumeCastError -> { 916 }
            is GetSessionDataConfigJSError -> { 919 }
            is GetSessionDataConfigDecodeError -> { 920 }
            is GetSessionDataConfigSerializationError -> { 921 }
            is GetConnectionTypeJSError -> { 922 }
            is GetConnectionTypeCastError -> { 923 }
            is IsViewableJSError -> { 924 }
            is IsViewableCastError -> { 925 }
            is GetMacroValueJSError -> { 926 }
            is SetLineItemMetadataJSError -> { 927 }
            is SetLineItemMetadataEncodingError -> { 928 }
            is SetLineItemMetadataUTF8StringError -> { 929 }
        }
}
