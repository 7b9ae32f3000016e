/*
 * Koin module that builds `ChooseLanguageActivityViewModel`, resolving its one constructor
 * dependency through `get()`.
 */
package fr.teldezo.cminchartres.views.contact.language

import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.core.module.Module
import org.koin.dsl.module

val chooseLanguageActivityModule: Module = module {

    viewModel { ChooseLanguageActivityViewModel(get()) }
}
