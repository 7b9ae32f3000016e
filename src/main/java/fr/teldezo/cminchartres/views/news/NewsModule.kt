/*
 * Registers NewsViewModel with Koin, which supplies its repository through get().
 */
package fr.teldezo.cminchartres.views.news

import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.dsl.module

val newsModule = module {
    viewModel { NewsViewModel(get()) }
}
