package com.velsarix.android

/**
 * Its simple class name is the SDK's log tag (see LogTags).
 */
class LogSource
