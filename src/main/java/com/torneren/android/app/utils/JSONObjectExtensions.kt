package com.torneren.android.app.utils

import org.json.JSONObject

/** Each key of the object with its value as a string. */
fun JSONObject.toStringMap(): Map<String, String> =
    keys().asSequence().associateWith { getString(it) }
