/*
 * Registers a Koin factory that builds NotationViewModel with an injected video repository.
 */
package fr.teldezo.cminchartres.views.video.notation

import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.dsl.module

val notationModule = module {
    viewModel { NotationViewModel(get()) }
}
