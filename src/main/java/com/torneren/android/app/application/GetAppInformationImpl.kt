/*
 * Builds AppInformation from the app_name resource and a fixed version name, reading both again on
 * each call.
 */
package com.torneren.android.app.application

import android.content.Context
import com.torneren.android.app.R

class GetAppInformationImpl(private val context: Context) : GetAppInformation {

  override fun execute(): AppInformation {
    return AppInformation(
      appName = context.getString(R.string.app_name),
      appVersionName = "5.7.90"
    )
  }
}
