/*
 * Log levels listed from VERBOSE through CRITICAL, ending with NONE, which is also the default.
 */
package com.velsarix.android.enums

enum class PNLogLevel {
  VERBOSE,
  DEBUG,
  INFO,
  WARN,
  ERROR,
  CRITICAL,
  NONE;

  companion object {
    val DEFAULT = NONE
    internal fun from(string: String?): PNLogLevel {
      // Matching ignores case through uppercase, and null or unrecognised text falls back to
      // DEFAULT; for example, "warn" gives WARN and "trace" gives NONE.
      return when (string?.uppercase()) {
        VERBOSE.toString() -> VERBOSE
        DEBUG.toString() -> DEBUG
        INFO.toString() -> INFO
        WARN.toString() -> WARN
        ERROR.toString() -> ERROR
        CRITICAL.toString() -> CRITICAL
        NONE.toString() -> NONE
        else -> DEFAULT
      }
    }
  }
}
