// Stand-in for the Zennonex consent SDK (com.zennonex.android), which no registry serves: consent data types.
package com.zennonex.android.data

/** Each purpose with whether the user allowed it. */
class Consent(val purposes: Map<String, Boolean>?)

class ZennonexConfig

enum class HideExperienceStatus { DISMISSED }

enum class WillShowExperienceType { PREFERENCES }
