/*
 * Picks a badge handler for the device's home launchers. It queries every activity handling the
 * HOME intent and moves the default launcher to the front. It then scans each launcher against the
 * candidate handler classes, instantiated by reflection, and returns the first one whose package
 * is in a fixed list. Otherwise it returns a fallback handler.
 */
package com.velsarix.android.badge

import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.content.pm.ResolveInfo
import android.os.Build
import com.velsarix.android.badge.launchers.ExcludedBadgeLauncher
import com.velsarix.android.badge.launchers.FallbackBadgeLauncher
import com.velsarix.android.badge.launchers.GenericBadgeLauncher
import com.velsarix.android.badge.launchers.HomeScreenBadgeLauncher
import com.velsarix.android.badge.launchers.BadgeLauncher
import java.util.Collections

internal object LauncherResolver {
    /**
     * Candidate order matters: the first class that instantiates successfully is the one returned
     * for a matching launcher.
     */
    private val launcherClasses =
        listOf(
            ExcludedBadgeLauncher::class.java,
            GenericBadgeLauncher::class.java,
            HomeScreenBadgeLauncher::class.java,
            FallbackBadgeLauncher::class.java,
        )

    fun findLauncher(context: Context): BadgeCountHandler? {
        val launchIntent = context.packageManager.getLaunchIntentForPackage(context.packageName)

        // Without a launch intent for this package, the list is empty and the loop is skipped,
        // leading straight to the fallback.
        val launchers: MutableList<ResolveInfo> =
            launchIntent?.let {
                it.component
                val packageManager = context.packageManager
                val intent =
                    Intent(Intent.ACTION_MAIN).apply {
                        addCategory(Intent.CATEGORY_HOME)
                    }

                val resolvedLaunchers =
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                        packageManager.queryIntentActivities(
                            intent,
                            PackageManager.ResolveInfoFlags.of(0x00010000),
                        )
                    } else {
                        packageManager.queryIntentActivities(intent, 0)
                    }

                val defaultLauncher =
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                        context.packageManager.resolveActivity(
                            intent,
                            PackageManager.ResolveInfoFlags.of(PackageManager.MATCH_DEFAULT_ONLY.toLong()),
                        )
                    } else {
                        context.packageManager.resolveActivity(intent, PackageManager.MATCH_DEFAULT_ONLY)
                    }

                // Swaps the default launcher into index 0 so it is checked first. For example, [A,
                // B, C] with C as default gives position 2 and becomes [C, B, A]. If the default
                // is absent, position stays 0 and the swap leaves the list unchanged.
                defaultLauncher?.let { launcher ->
                    val defaultPackageName = launcher.activityInfo.packageName
                    var position = 0
                    resolvedLaunchers.forEachIndexed { index, resolveInfo ->
                        if (resolveInfo.activityInfo.packageName == defaultPackageName) {
                            position = index
                        }
                    }
                    Collections.swap(resolvedLaunchers, 0, position)
                }

                resolvedLaunchers
            } ?: mutableListOf()

        // Each launcher is tried against the candidate classes in order, skipping the excluded
        // class. A class that fails to instantiate is treated as null and passed over.
        for (resolveInfo in launchers) {
            val packageName = resolveInfo.activityInfo.packageName
            for (launcherClass in launcherClasses) {
                if (launcherClass == ExcludedBadgeLauncher::class.java) continue

                val launcherInstance =
                    runCatching {
                        launcherClass.newInstance() as BadgeLauncher
                    }.getOrNull()

                launcherInstance?.let { launcher ->
                    if (packageName in listOf("fr.neamar.kiss", "com.quaap.launchtime", "com.quaap.launchtime_official")) {
                        return launcher as BadgeCountHandler?
                    }
                }
            }
        }

        // Reached when no launcher package matched or no candidate class could be created.
        return FallbackBadgeLauncher()
    }
}
