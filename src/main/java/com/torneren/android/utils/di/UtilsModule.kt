/*
 * Koin module that provides the dynamic image manager with its Fresco cache cleaner, a cleaner for
 * direct use, and web view view models built from a URL parameter.
 */
package com.torneren.android.utils.di

import com.torneren.android.app.support.IDynamicResourcesManager
import com.torneren.android.app.support.IResourceCleaner
import com.torneren.android.utils.support.DynamicImagesManager
import com.torneren.android.utils.support.FrescoCachedImageBuster
import com.torneren.android.utils.support.WebViewViewModel
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.dsl.module

val utilsModule = module {

    // A single shared manager, so every caller sees the same eviction timestamps; entries expire
    // after 120000 milliseconds.
    single<IDynamicResourcesManager<String>> {
        DynamicImagesManager(
            imageTimeout = 120000,
            resourceCleaner = FrescoCachedImageBuster()
        )
    }

    // factory gives each caller a new cleaner rather than the manager's instance.
    factory<IResourceCleaner<String>> {
        FrescoCachedImageBuster()
    }

    viewModel { (url: String) ->
        WebViewViewModel(url)
    }
}
