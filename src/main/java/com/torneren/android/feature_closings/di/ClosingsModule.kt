/*
 * Registers a new ClosingsDetailsMapper per request, plus the view model, whose constructor
 * arguments Koin resolves from the graph.
 */
package com.torneren.android.feature_closings.di

import com.torneren.android.feature_closings.data.ClosingsDetailsMapper
import com.torneren.android.feature_closings.presentation.ClosingsViewModel
import org.koin.core.module.dsl.viewModelOf
import org.koin.dsl.module

/**
 * Closings screen; the ClosingsRepository (the Api) is bound in appModule.
 */
val closingsModule = module {
    factory { ClosingsDetailsMapper() }
    viewModelOf(::ClosingsViewModel)
}
