/*
 * Wraps TextWatcher so a caller passes one lambda that gets the full text after each edit.
 */
package com.torneren.android.app.utils

import android.text.Editable
import android.text.TextWatcher
import android.widget.EditText

object EditTextUtils {
    /** Calls [action] with the new text after each change. */
    fun EditText.afterTextChanged(action: (String) -> Unit) {
        // Every call adds another watcher and none is ever removed, so two calls run both actions.
        addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) = Unit
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) = Unit
            // A null Editable reaches the action as the string "null", since toString() on a null
            // receiver gives that.
            override fun afterTextChanged(s: Editable?) = action(s.toString())
        })
    }
}
