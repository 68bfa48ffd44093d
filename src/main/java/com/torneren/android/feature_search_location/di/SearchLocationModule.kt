/*
 * Wires the location search feature into Koin, building a chain from a Retrofit API through the
 * remote data source and repository up to three use cases that feed SearchLocationViewModel. Every
 * binding except the view model is a factory, so each resolution builds a fresh object graph,
 * including a new OkHttpClient and Retrofit instance for the API. Types not defined here, such as
 * the dispatcher provider and location helpers, come from other loaded Koin modules, and a missing
 * one fails when its consumer is first created.
 */
package com.torneren.android.feature_search_location.di

import com.elnefen.magnumapi.network.interceptor.LogInterceptor
import com.torneren.android.app.application.appconfig.AppConfigManager
import com.torneren.android.app.data.network.GenericService
import com.elnefen.android.hub.CoroutineDispatcherProvider
import com.torneren.android.app.utils.location.AddressResolver
import com.torneren.android.app.utils.location.FusedLocationApiHelper
import com.torneren.android.app.utils.location.IActiveZipTracker
import com.torneren.android.app.utils.location.IZipQueryRepository
import com.torneren.android.app.utils.location.ZipQueriesFactory
import com.torneren.android.feature_search_location.data.LocationMapper
import com.torneren.android.feature_search_location.data.SearchLocationApi
import com.torneren.android.feature_search_location.data.SearchLocationRemoteDataSource
import com.torneren.android.feature_search_location.data.SearchLocationRepository
import com.torneren.android.feature_search_location.domain.GetCurrentLocation
import com.torneren.android.feature_search_location.domain.GetRecentLocations
import com.torneren.android.feature_search_location.domain.GetSearchLocationList
import com.torneren.android.feature_search_location.domain.LocationService
import com.torneren.android.feature_search_location.domain.LocationServiceImpl
import com.torneren.android.feature_search_location.domain.RecentLocationsProvider
import com.torneren.android.feature_search_location.domain.RecentLocationsProviderImpl
import com.torneren.android.feature_search_location.domain.ZippyUrlProvider
import com.torneren.android.feature_search_location.domain.ZippyUrlProviderImpl
import com.torneren.android.feature_search_location.presentation.SearchLocationViewModel
import okhttp3.OkHttpClient
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.dsl.module
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

val searchLocationModule = module {
    factory<SearchLocationApi> {
        val genericService = get<GenericService>()
        // Each resolution builds its own OkHttpClient with LogInterceptor, so clients and their
        // connection pools are not shared between API instances.
        val okHttpClient = OkHttpClient.Builder()
            .addInterceptor(LogInterceptor())
            .build()

        // Retrofit refuses to build without a base URL. Relative paths declared on
        // SearchLocationApi resolve against this one, and Gson converts the response bodies.
        Retrofit.Builder()
            .baseUrl("https://www.google.com")
            .addConverterFactory(GsonConverterFactory.create())
            .client(okHttpClient)
            .build()
            .create(SearchLocationApi::class.java)
    }

    factory<SearchLocationRemoteDataSource> {
        SearchLocationRemoteDataSource(get<SearchLocationApi>())
    }

    factory<SearchLocationRepository> {
        SearchLocationRepository(get<SearchLocationRemoteDataSource>())
    }

    // Because this is a factory, each consumer gets its own mapper instance.
    factory<LocationMapper> {
        LocationMapper()
    }

    factory<LocationService> {
        LocationServiceImpl(get<FusedLocationApiHelper>(), get<AddressResolver>())
    }

    factory <ZippyUrlProvider> {
        ZippyUrlProviderImpl(get<AppConfigManager>())
    }

    // Resolution delegates to ZipQueriesFactory.getInstance, so that call decides how long the
    // returned object lives, not this factory scope.
    factory< IZipQueryRepository> {
        ZipQueriesFactory.getInstance()
    }

    factory<RecentLocationsProvider> {
        RecentLocationsProviderImpl(get<IZipQueryRepository>())
    }

    factory {
        GetRecentLocations(
            get<RecentLocationsProvider>(),
            get<LocationMapper>()
        )
    }

    factory {
        GetCurrentLocation(get<CoroutineDispatcherProvider>(), get<LocationService>(), get<LocationMapper>())
    }

    factory {
        GetSearchLocationList(get<CoroutineDispatcherProvider>(), get<SearchLocationRepository>(), get<ZippyUrlProvider>(), get<LocationMapper>())
    }

    // Koin keeps this instance for the ViewModel's lifecycle, while the use cases passed in are
    // created fresh for it. The same IZipQueryRepository binding feeds both the view model and
    // RecentLocationsProvider.
    viewModel {
        SearchLocationViewModel(get<CoroutineDispatcherProvider>(), get<GetSearchLocationList>(), get<GetCurrentLocation>(), get<GetRecentLocations>(), get<IActiveZipTracker>(), get<IZipQueryRepository>())
    }
}
