/*
 * Pairs an app key with an Application in one immutable value.
 */
package com.velsarix.android

import android.app.Application

internal class SdkInitParams(val appKey: String, val application: Application)
