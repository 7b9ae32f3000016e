/*
 * Registers the account view model with Koin, built from an injected repository.
 */
package fr.teldezo.cminchartres.views.account.my_account

import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.dsl.module

val myAccountModule = module {
    viewModel { MyAccountActivityViewModel(get()) }
}
