/*
 * Registers a Koin factory for SearchViewModel that takes a HomeConfig as a parameter and resolves
 * its other argument from the container.
 */
package fr.teldezo.cminchartres.views.search

import fr.teldezo.base.domain.config.HomeConfig
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.core.module.Module
import org.koin.dsl.module

val searchModule: Module = module {

    viewModel { (config: HomeConfig) ->
        SearchViewModel(config, get())
    }

}
