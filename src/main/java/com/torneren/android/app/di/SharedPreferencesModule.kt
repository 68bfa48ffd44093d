/*
 * Registers a Koin module that builds each preferences object once and hands out that same
 * instance under its concrete class and under the store interfaces other features ask for. The
 * typed preference classes get their constructor arguments by type from the graph. Each interface
 * binding looks up the concrete singleton rather than making a new one, so writes through one type
 * are seen through the other. Koin creates each single lazily, on first request.
 */
package com.torneren.android.app.di

import android.content.SharedPreferences
import com.torneren.android.app.application.OnboardingStore
import com.torneren.android.app.application.SevereWeatherStore
import com.torneren.android.app.application.permissions.PermissionInfoDataStore
import com.torneren.android.app.ccpa.data.local.CCPALocalDataSource
import com.torneren.android.app.data.ApiModeStore
import com.torneren.android.app.utils.IZipStore
import com.torneren.android.app.utils.QuietModePushSettings
import com.torneren.android.app.utils.WeatherIconResourceStore
import com.torneren.android.app.utils.preferences.ApiModePreferences
import com.torneren.android.app.utils.preferences.AppPreferencesStorage
import com.torneren.android.app.utils.preferences.ArticlePreferences
import com.torneren.android.app.utils.preferences.BasePreferencesStorage
import com.torneren.android.app.utils.preferences.CCPAPreferences
import com.torneren.android.app.utils.preferences.MiscPreferences
import com.torneren.android.app.utils.preferences.OnboardingPreferences
import com.torneren.android.app.utils.preferences.PermissionsPreferences
import com.torneren.android.app.utils.preferences.PushPreferences
import com.torneren.android.app.utils.preferences.SevereWeatherPreferences
import com.torneren.android.app.utils.preferences.SharedPreferencesManager
import com.torneren.android.app.utils.preferences.WeatherIconPreferences
import com.torneren.android.app.utils.preferences.WeatherPreferences
import com.torneren.android.app.utils.preferences.WidgetPreferences
import com.torneren.android.app.utils.preferences.ZipPreferences
import com.torneren.android.feature_article_details.domain.ArticleDetailSettings
import com.torneren.android.feature_gallery.domain.GalleryStore
import com.torneren.android.feature_widget.data.WidgetDataStore
import org.koin.android.ext.koin.androidContext
import org.koin.dsl.module

val sharedPreferencesModule = module {

    // === Base Storage ===
    single { AppPreferencesStorage(androidContext()) }
    // Aliases the interface to the AppPreferencesStorage singleton above, so both lookups yield
    // one object.
    single<BasePreferencesStorage> { get<AppPreferencesStorage>() }

    // === SharedPreferences provider ===
    single { SharedPreferencesManager(androidContext()) }

    // === Typed Preferences ===
    single { OnboardingPreferences(get()) }
    // Each get() resolves the single constructor parameter by its declared type, from this module
    // or another loaded module.
    single { WeatherIconPreferences(get()) }
    single { WeatherPreferences(get()) }
    single { SevereWeatherPreferences(get()) }
    single { ZipPreferences(get()) }
    // Both arguments are resolved by their parameter types; resolution fails on first request if
    // either type has no definition in the loaded modules.
    single { CCPAPreferences(get(), get()) }
    single { PushPreferences(get()) }
    single { ArticlePreferences(get()) }
    single { WidgetPreferences(get()) }
    single { ApiModePreferences(get()) }
    single { PermissionsPreferences(get()) }
    single { MiscPreferences(get()) }

    // === Interfaces bound to preferences ===
    single<OnboardingStore> { get<OnboardingPreferences>() }
    single<WeatherIconResourceStore> { get<WeatherIconPreferences>() }
    single<SevereWeatherStore> { get<SevereWeatherPreferences>() }
    single<IZipStore> { get<ZipPreferences>() }
    single<CCPALocalDataSource> { get<CCPAPreferences>() }
    single<QuietModePushSettings> { get<PushPreferences>() }
    single<ArticleDetailSettings> { get<ArticlePreferences>() }
    single<WidgetDataStore> { get<WidgetPreferences>() }
    single<ApiModeStore> { get<ApiModePreferences>() }
    single<PermissionInfoDataStore> { get<PermissionsPreferences>() }
    // ArticlePreferences also backs ArticleDetailSettings, so gallery and article detail settings
    // share one instance.
    single<GalleryStore> { get<ArticlePreferences>() }

    // === Direct SharedPreferences provider ===
    single<SharedPreferences> {
        // provideSharedPreferences runs only once, when SharedPreferences is first requested;
        // later requests reuse that cached object.
        get<SharedPreferencesManager>().provideSharedPreferences()
    }

}
