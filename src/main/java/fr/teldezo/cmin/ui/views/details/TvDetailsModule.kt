/*
 * Koin module that builds TvDetailsViewModel from an injected repository, overriding earlier
 * definitions.
 */
package fr.teldezo.cmin.ui.views.details

import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.dsl.module

val tvDetailsModule = module {
    viewModel(override = true) {
        TvDetailsViewModel(get())
    }
}
