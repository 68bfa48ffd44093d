/*
 * Function object that returns its string argument unchanged.
 */
package com.velsarix.android.appmessages

object IdentityStringMapper : Function1<String, String> {
    override fun invoke(it: String): String {
        return it
    }
}
