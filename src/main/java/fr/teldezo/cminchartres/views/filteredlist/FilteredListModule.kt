/*
 * Koin module that builds FilteredListViewModel from the first injected parameter, used as its
 * row, and an injected VideoRepository.
 */
package fr.teldezo.cminchartres.views.filteredlist

import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.dsl.module

val filteredListModule = module {
    viewModel { params ->
        FilteredListViewModel (
            row = params[0],
            videoRepository = get ()
        )
    }
}
