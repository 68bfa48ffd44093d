/*
 * Permission result listener that ignores the granted flag, the response and any error.
 */
package com.velsarix.android.appmessages

import com.velsarix.android.enums.PNPermissionResponse

object NoOpPermissionListener : Function3<Boolean?, PNPermissionResponse?, Throwable?, Unit> {

override fun invoke(granted: Boolean?, response: PNPermissionResponse?, error: Throwable?) { }
}
