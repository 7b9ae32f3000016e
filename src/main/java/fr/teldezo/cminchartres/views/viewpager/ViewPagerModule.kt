/*
 * Registers a Koin view model factory for ViewPagerViewModel, resolving its repository through
 * get().
 */
package fr.teldezo.cminchartres.views.viewpager

import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.dsl.module

val viewPagerModule = module {

    viewModel { ViewPagerViewModel(get()) }
}
