/*
 * Registers a Koin view-model factory building the account-creation view model from an injected
 * repository and PatternsImpl.
 */
package fr.teldezo.cminchartres.views.account.create_account

import fr.teldezo.base.utils.PatternsImpl
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.dsl.module

val createAccountModule = module {
    viewModel { CreateUserActivityViewModel(get(), PatternsImpl()) }
}
