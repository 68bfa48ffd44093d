/*
 * Context extensions that fire implicit intents and turn ActivityNotFoundException, thrown when no
 * app handles the intent, into false. Other exceptions still propagate.
 */
package com.torneren.android.app.utils

import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.net.Uri

/**
 * Opens [url] in the app that views it (a browser, the store); false when no app takes it.
 */
fun Context.browse(url: String, newTask: Boolean = false): Boolean {
    val intent = Intent(Intent.ACTION_VIEW, Uri.parse(url))
    if (newTask) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
    return try {
        startActivity(intent)
        true
    } catch (e: ActivityNotFoundException) {
        false
    }
}

/**
 * Opens an email draft to [email]; false when no email app takes it.
 */
fun Context.email(email: String, subject: String = "", text: String = ""): Boolean {
    // SENDTO with a bare mailto: URI limits the handlers to email apps. The address goes in
    // EXTRA_EMAIL as an array, as that extra requires.
    val intent = Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:")).apply {
        putExtra(Intent.EXTRA_EMAIL, arrayOf(email))
        putExtra(Intent.EXTRA_SUBJECT, subject)
        putExtra(Intent.EXTRA_TEXT, text)
    }
    return try {
        startActivity(intent)
        true
    } catch (e: ActivityNotFoundException) {
        false
    }
}
