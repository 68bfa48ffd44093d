/*
 * Collects every Koin module the app uses into one list, mixing app-level modules with modules
 * imported from feature and utility packages. The whole dependency graph can then be loaded from
 * this single list.
 */
package com.torneren.android.app.di

import com.torneren.android.app.feed.views.utilitymap.utilityMapModule
import com.torneren.android.feature_article_details.di.articleDetailModule
import com.torneren.android.feature_author_details.di.authorModule
import com.torneren.android.feature_closings.di.closingsModule
import com.torneren.android.feature_search_location.di.searchLocationModule
import com.torneren.android.feature_weather_alerts.di.alertsModule
import com.torneren.android.utils.di.utilsModule
import org.koin.core.module.Module

/**
 * Returns a new list on each call. A new feature module must be imported and appended here for its
 * definitions to be included.
 */
fun getAllModules(): List<Module> = listOf(
        appModule,
        appConfigModule,
        sharedPreferencesModule,
        widgetModule,
        deeplinkModule,
        navigationModule,
        networkModule,
        viewmodelModule,
        utilsModule,
        authorModule,
        alertsModule,
        closingsModule,
        articleDetailModule,
        settingsModule,
        searchLocationModule,
        utilityMapModule,
        ccpaModule,
        locationDisclaimerModule,
        severeWeatherModule,
        searchModule,
        weatherAlertsModule,
        creamModule,
        nowcastModule,
        galleryModule
)
