package com.torneren.android.app.application

interface GetAppInformation {
    fun execute(): AppInformation
}
