/*
 * Registers a view model factory that receives its HomeConfig when requested and resolves the
 * repository from the container.
 */
package fr.teldezo.cminchartres.views.search

import fr.teldezo.base.domain.config.HomeConfig
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.dsl.module

val searchViewModule = module {
    viewModel { (rowsConfig: HomeConfig) ->
        SearchResultViewModel(
            rowsConfig,
            get()
        )
    }
}
