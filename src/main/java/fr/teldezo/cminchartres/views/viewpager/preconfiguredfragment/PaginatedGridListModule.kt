/*
 * Registers a Koin view model factory that takes HomeConfig and Row as parameters at injection
 * time, while get() resolves its third argument.
 */
package fr.teldezo.cminchartres.views.viewpager.preconfiguredfragment

import fr.teldezo.base.domain.config.HomeConfig
import fr.teldezo.base.domain.config.Row
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.dsl.module

val paginatedGridListModule = module {
  viewModel { (config: HomeConfig, row: Row) -> PaginatedGridListViewModel(config, row, get()) }
}
