/*
 * Registers CategoryViewModel with Koin, taking the HomeConfig as a parameter at injection time
 * and resolving the other dependency from the container.
 */
package fr.teldezo.cminchartres.views.home.category

import fr.teldezo.base.domain.config.HomeConfig
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.dsl.module

val categoryModule = module {
    viewModel { (config: HomeConfig) -> CategoryViewModel(config, get()) }
}
