package com.torneren.android.app.application

data class AppInformation(
    val appName: String,
    val appVersionName: String
)
