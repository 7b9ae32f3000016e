/*
 * Registers TvSearchViewModel with Koin, built from the injected VideoRepository.
 */
package fr.teldezo.cmin.ui.views.search

import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.dsl.module

val searchModule = module {
    viewModel {
        TvSearchViewModel(get())
    }
}
