/*
 * Koin module that builds the contact view model, injecting its video repository.
 */
package fr.teldezo.cminchartres.views.contact

import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.dsl.module

val contactActivityModule = module {
    viewModel { ContactActivityViewModel(videoRepository = get()) }
}
