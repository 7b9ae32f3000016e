/*
 * Registers NewsListViewModel with Koin, taking its HomeConfig as a runtime parameter.
 */
package fr.teldezo.cminchartres.views.news

import fr.teldezo.base.domain.config.HomeConfig
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.dsl.module

val newsListModule = module {
    viewModel { (config: HomeConfig) ->
        NewsListViewModel(config, get())
    }
}
