/*
 * Registers TvViewModel with Koin, which supplies its repository through get().
 */
package fr.teldezo.cminchartres.views.video

import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.dsl.module

val tvModule = module {
    viewModel { TvViewModel(get()) }
}
