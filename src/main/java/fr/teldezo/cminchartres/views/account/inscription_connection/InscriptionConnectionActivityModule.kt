/*
 * Koin module that builds the sign-in view model from an injected dependency and a fresh
 * PatternsImpl, with override set so this definition replaces an earlier one.
 */
package fr.teldezo.cminchartres.views.account.inscription_connection

import fr.teldezo.base.utils.PatternsImpl

import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.dsl.module

val inscriptionConnectionModule = module {
    viewModel(override = true) { InscriptionConnectionActivityViewModel(get(), PatternsImpl()) }
}
