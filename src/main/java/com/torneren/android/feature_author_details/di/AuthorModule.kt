/*
 * Koin module that wires the author feature. It chains the remote data source, repository,
 * GetAuthorDetails use case and view model, each resolving its constructor arguments by type
 * through get().
 */
package com.torneren.android.feature_author_details.di

import com.torneren.android.feature_author_details.data.AuthorDetailsMapper
import com.torneren.android.feature_author_details.data.AuthorRemoteDataSource
import com.torneren.android.feature_author_details.data.AuthorRepositoryImpl
import com.torneren.android.feature_author_details.domain.AuthorRepository
import com.torneren.android.feature_author_details.domain.GetAuthorDetails
import com.torneren.android.feature_author_details.presentation.AuthorDetailViewModel
import org.koin.dsl.module

val authorModule = module {
    factory { AuthorDetailsMapper() }
    factory { AuthorRemoteDataSource(get()) }
    // Declared as single, so one repository instance is shared. The other definitions are
    // factories, which create a new instance on every request.
    single<AuthorRepository> { AuthorRepositoryImpl(get()) }
    factory {
        GetAuthorDetails(get(), get(), get(), )
    }
    factory {
        AuthorDetailViewModel(get(), get())
    }
}
