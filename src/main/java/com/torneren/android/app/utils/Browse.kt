/*
 * Opens a URL through an ACTION_VIEW intent and reports whether any activity accepted it.
 */
package com.torneren.android.app.utils

import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.net.Uri

/** Opens [url] with the app that views it (the browser for web pages); false when none can. */
fun browse(ctx: Context, url: String, newTask: Boolean = false): Boolean =
    try {
        val intent = Intent(Intent.ACTION_VIEW, Uri.parse(url))
        // Needed when ctx is not an Activity, because starting an activity from such a context
        // requires a new task.
        if (newTask) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        ctx.startActivity(intent)
        true
    } catch (e: ActivityNotFoundException) {
        false
    }
