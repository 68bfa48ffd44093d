/*
 * Four subclasses that add nothing, so each behaves exactly as BadgeLauncher does.
 */
package com.velsarix.android.badge.launchers

// Launcher kinds LauncherResolver checks in turn; all send the standard badge broadcast.
class ExcludedBadgeLauncher : BadgeLauncher()

class GenericBadgeLauncher : BadgeLauncher()

class HomeScreenBadgeLauncher : BadgeLauncher()

class FallbackBadgeLauncher : BadgeLauncher()
